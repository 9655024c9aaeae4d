/*
 * Turns every port in the injected set into one issue that states how many clock domain usages the
 * port has. Each usage adds a secondary location at its clock domain, labelled with the domain
 * name and edge direction. No further filtering happens here, so the set alone decides what is
 * reported. setTopLevelInputPortMultipleClockDomains must be called before retrieveIssues.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderTopLevelInputPortMultipleClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.vhdl.checks.helpers.RangeUtils;
import com.briratec.yosys.objects.YosysClockDomainUsage;
import com.briratec.yosys.objects.YosysPortClockDomains;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "HDL1004")
public class TopLevelInputPortUsedInMultipleClockDomainsPortCheck extends HdlCrossFileBugFinderCheck implements BugFinderTopLevelInputPortMultipleClockDomainsAwareVisitor {

    private Set<YosysPortClockDomains> ports;

    @Override
    public void setTopLevelInputPortMultipleClockDomains(Set<YosysPortClockDomains> ports) {
        this.ports = ports;
    }

    @Override
    public final void retrieveIssues() {
        for (YosysPortClockDomains port : ports) {
            List<HdlIssueLocation> secondaryLocations = new ArrayList<>();
            for (YosysClockDomainUsage clockDomainUsage : port.clockDomainUsages()) {
                secondaryLocations.add(
                        new HdlIssueLocation(
                                clockDomainUsage.clockDomain().location(),
                                clockDomainUsage.clockDomain().name() + "/" + clockDomainUsage.direction().value()));
            }

            // When the port lists bit offsets, the message names them as ranges built by
            // RangeUtils with the port's upto flag; otherwise only the port name appears. The
            // count is the number of usages, not the number of distinct domains.
            issues().addPreciseIssue(
                    port.port().location(),
                    String.format("Update design to not use a top-level input port in multiple clock domains. %s%s is used in %d clock domains.",
                            port.port().name(),
                            port.port().bitOffsets().isEmpty() ? "" :
                                    " (bits: " + RangeUtils.getRangesStringFromIntegers(new HashSet<>(port.port().bitOffsets()), port.port().upto()) + ")",
                            port.clockDomainUsages().size()),
                    secondaryLocations);
        }
    }
}
