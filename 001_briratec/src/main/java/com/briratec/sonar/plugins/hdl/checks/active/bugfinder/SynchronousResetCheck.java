/*
 * Reports asynchronously reset flip-flops and asks for a synchronous reset instead. The injected
 * reset domains are filtered to the asynchronous ones. Each asynchronous flip-flop of those
 * domains that has a known location becomes one issue, whose single flow points at the domain's
 * origin locations. setResetDomains must run before retrieveIssues.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.ResetDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;
import com.briratec.yosys.objects.YosysFlipFlop;
import com.briratec.yosys.objects.YosysResetDomain;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "HDL1037")
public class SynchronousResetCheck extends HdlCrossFileBugFinderCheck implements BugFinderResetDomainsAwareVisitor {

    private ResetDomains resetDomains;

    @Override
    public void setResetDomains(ResetDomainsInterface resetDomains) {
        // The cast requires the concrete ResetDomains type, because its clockAndResetDomainUtils
        // is used below; any other implementation throws ClassCastException here.
        this.resetDomains = (ResetDomains) resetDomains;
    }

    @Override
    public final void retrieveIssues() {
        Set<YosysResetDomain> withAsynchronousResets = resetDomains.allResetDomains().stream()
                .filter(YosysResetDomain::asynchronous)
                .collect(Collectors.toSet());

        for (YosysResetDomain domain : withAsynchronousResets) {
            for (YosysFlipFlop flipFlop : domain.asynchronousFFs()) {
                // A flip-flop without a source location cannot anchor an issue, so it is skipped
                // rather than reported.
                if (flipFlop.location() == null) continue;
                // The domain name is appended only when the domain has a location, giving for
                // example "...synchronous reset for reset domain: rst." and otherwise just
                // "...synchronous reset.".
                issues().addPreciseIssueWithFlows(
                        flipFlop.location(),
                        String.format("Replace asynchronous reset with synchronous reset%s.",
                                domain.location() != null ? " for reset domain: " + domain.name() : ""),
                        List.of(resetDomains.clockAndResetDomainUtils().originLocations(domain)));
            }
        }
    }
}
