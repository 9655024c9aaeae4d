/*
 * Flags instances that use more global reset domains than the configurable max. retrieveIssues
 * collects a set of (instance scope, reset domain) pairs from the users of every global reset
 * domain. It then groups the pairs by scope and reports each scope whose pair count exceeds max at
 * its instance location. Each counted domain contributes one flow made of its origin locations.
 * setResetDomains must run before retrieveIssues.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.ResetDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;
import com.briratec.yosys.objects.YosysResetDomain;
import com.briratec.yosys.objects.YosysScopes;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1046")
public class TooManyResetsPerInstantiationCheck extends HdlCrossFileBugFinderCheck implements BugFinderResetDomainsAwareVisitor {

    /**
     * With this default, an instance touched by two distinct global reset domains is reported with
     * "Actual: 2".
     */
    private static final int DEFAULT_MAX = 1;

    private ResetDomains domains;

    @Override
    public void setResetDomains(ResetDomainsInterface resetDomains) {
        domains = (ResetDomains) resetDomains;
    }

    @RuleProperty(
            key = "max",
            description = "Maximum number of allowed global reset domains per instance",
            type = "INTEGER",
            defaultValue = "" + DEFAULT_MAX)
    private int max = DEFAULT_MAX;

    @Override
    public final void retrieveIssues() {

        // A set, so that a scope listed more than once for the same domain counts once.
        Set<Usage> usage = new HashSet<>();

        for (YosysResetDomain domain : domains.globalResetDomains()) {
            for (YosysScopes scope : domain.usedInInstances()) {
                usage.add(new Usage(scope, domain));
            }
        }

        for (Map.Entry<YosysScopes, List<Usage>> entry : usage.stream().collect(Collectors.groupingBy(Usage::scope)).entrySet()) {

            if (entry.getValue().size() > max) {
                // The flows follow the order of the grouped list, one per usage, each being the
                // origin locations of that usage's reset domain.
                issues().addPreciseIssueWithFlows(
                        entry.getKey().instanceLocation(),
                        String.format("Decrease the number of reset domains used by this instance. Actual: %d. Max expected: %d.",
                                entry.getValue().size(), max),
                        entry.getValue().stream().map(u -> domains.clockAndResetDomainUtils().originLocations(u.resetDomain)).collect(Collectors.toList()));

            }
        }
    }

    /**
     * equals compares scope and reset domain with equals, and hashCode is built from the same two
     * parts, which keeps the set deduplication consistent.
     */
    record Usage(YosysScopes scope, YosysResetDomain resetDomain) {

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (o instanceof Usage u) return u.scope.equals(scope) && u.resetDomain.equals(resetDomain);
            return false;
        }

        @Override
        public int hashCode() {
            int result = 17;
            result = 31 * result * scope.hashCode();
            result = 31 * result * resetDomain.hashCode();
            return result;
        }
    }
}
