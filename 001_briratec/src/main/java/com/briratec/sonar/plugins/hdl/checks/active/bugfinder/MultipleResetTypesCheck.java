/*
 * Reports each reset domain used both synchronously and asynchronously. After setResetDomains has
 * injected the domains, retrieveIssues keeps those flagged both asynchronous and synchronous. It
 * raises one issue per domain at its main location. Each issue carries three flows: the domain's
 * secondary locations, its asynchronous flip-flops and its synchronous flip-flops.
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

@Rule(key = "HDL1039")
public class MultipleResetTypesCheck extends HdlCrossFileBugFinderCheck implements BugFinderResetDomainsAwareVisitor {

    private ResetDomains resetDomains;

    @Override
    public void setResetDomains(ResetDomainsInterface resetDomains) {
        this.resetDomains = (ResetDomains)resetDomains;
    }

    @Override
    public final void retrieveIssues() {
        Set<YosysResetDomain> withBothTypes = resetDomains.allResetDomains().stream()
                .filter(YosysResetDomain::asynchronous)
                .filter(YosysResetDomain::synchronous)
                .collect(Collectors.toSet());

        for (YosysResetDomain domain : withBothTypes) {
            issues().addPreciseIssueWithFlows(
                resetDomains.clockAndResetDomainUtils().mainLocation(domain),
                String.format("Do not use both synchronous and asynchronous resets%s.", domain.location() != null ? " for reset domain: " + domain.name() : ""), //NOSONAR
                List.of(
                    resetDomains.clockAndResetDomainUtils().secondaryLocations(domain),
                    domain.asynchronousFFs().stream().filter(ff -> ff.location() != null).map(ff -> new HdlIssueLocation(ff.location(), "Asynchronous usage")).toList(),
                    domain.synchronousFFs().stream().filter(ff -> ff.location() != null).map(ff -> new HdlIssueLocation(ff.location(), "Synchronous usage")).toList()
                )
            );
        }
    }

}
