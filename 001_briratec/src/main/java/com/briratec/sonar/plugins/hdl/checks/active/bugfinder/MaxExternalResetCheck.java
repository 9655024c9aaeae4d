/*
 * Flags a design whose global reset domains come from more than one distinct top-level port. The
 * reset domains and the top module location are injected through setters before retrieveIssues
 * runs. retrieveIssues keeps only origins of type TOP_LEVEL_PORT and takes each one's port
 * location. If two or more distinct locations remain, it raises a single issue on the top module,
 * with one secondary location per port.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.ResetDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.checks.helpers.visitors.TopModuleLocationAwareVisitor;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;
import com.briratec.yosys.objects.ClockOrResetOrEnableDomainOriginType;
import com.briratec.yosys.objects.YosysClockOrResetOrEnableDomain;
import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysResetClockDomainOriginAsPort;

import java.util.Collection;
import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "HDL1030")
public class MaxExternalResetCheck extends HdlCrossFileBugFinderCheck implements BugFinderResetDomainsAwareVisitor, TopModuleLocationAwareVisitor {

    private ResetDomains resetDomains;
    /**
     * Primary location of the only issue this check can raise.
     */
    private HdlIssueLocation topModuleLocation;

    @Override
    public void setResetDomains(ResetDomainsInterface resetDomains) {
        this.resetDomains = (ResetDomains)resetDomains;
    }

    @Override
    public void setTopModuleLocation(HdlIssueLocation location) {
        this.topModuleLocation = location;
    }

    @Override
    public final void retrieveIssues() {
        // The cast below relies on every TOP_LEVEL_PORT origin being a
        // YosysResetClockDomainOriginAsPort. Locations are deduplicated, so one port feeding
        // two domains is listed once.
        List<YosysLocation> resetPortLocations = resetDomains.globalResetDomains().stream()
                .map(YosysClockOrResetOrEnableDomain::origins)
                .flatMap(Collection::stream)
                .filter(o -> o.type() == ClockOrResetOrEnableDomainOriginType.TOP_LEVEL_PORT)
                .map(o -> ((YosysResetClockDomainOriginAsPort)o).port().location())
                .distinct()
                .toList();

        // Ports rst_a and rst_b give two locations and one issue. One port feeding several domains
        // gives one location after distinct(), and so no issue. No ports gives no issue.
        if (resetPortLocations.size() > 1) {
            issues().addPreciseIssue(topModuleLocation, "Reduce the number of external reset signals.",
                    resetPortLocations.stream().map(l -> new HdlIssueLocation(l, "Reset port")).toList());
        }
    }

}
