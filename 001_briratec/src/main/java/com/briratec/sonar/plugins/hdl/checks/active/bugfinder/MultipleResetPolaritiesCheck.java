/*
 * Reports each reset domain that resets some flip-flops as active-high and others as active-low.
 * setResetDomains must inject the domains before retrieveIssues runs. retrieveIssues keeps the
 * domains flagged with both polarities and raises one issue per domain at its main location. Each
 * issue carries three flows: the domain's secondary locations, its active-high flip-flops and its
 * active-low flip-flops.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.ResetDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;
import com.briratec.yosys.objects.YosysResetDomain;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "HDL1040")
public class MultipleResetPolaritiesCheck extends HdlCrossFileBugFinderCheck implements BugFinderResetDomainsAwareVisitor {

    private ResetDomains resetDomains;

    @Override
    public void setResetDomains(ResetDomainsInterface resetDomains) {
        this.resetDomains = (ResetDomains)resetDomains;
    }

    @Override
    public final void retrieveIssues() {
        Set<YosysResetDomain> withBothPolarities = resetDomains.allResetDomains().stream()
                .filter(YosysResetDomain::activeHigh)
                .filter(YosysResetDomain::activeLow)
                .collect(Collectors.toSet());

        for (YosysResetDomain domain : withBothPolarities) {
            issues().addPreciseIssueWithFlows(
                resetDomains.clockAndResetDomainUtils().mainLocation(domain),
                String.format("Do not use both active-low and active-high resets%s.", domain.location() != null ? " for reset domain: " + domain.name() : ""),
                List.of(
                    resetDomains.clockAndResetDomainUtils().secondaryLocations(domain),
                    domain.activeHighFFs().stream().filter(ff -> ff.location() != null).map(ff -> new HdlIssueLocation(ff.location(), "Active-high usage")).toList(),
                    domain.activeLowFFs().stream().filter(ff -> ff.location() != null).map(ff -> new HdlIssueLocation(ff.location(), "Active-low usage")).toList()
                )
            );
        }
    }

}
