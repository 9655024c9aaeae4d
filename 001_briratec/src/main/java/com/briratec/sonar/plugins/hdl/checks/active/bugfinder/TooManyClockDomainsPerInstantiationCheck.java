/*
 * Flags instances that use more clock domains than the configurable max, counting each edge
 * direction of a domain separately. retrieveIssues first gathers a set of (instance scope, clock
 * domain, direction) usages from the falling and rising users of every injected clock domain, then
 * groups them by scope. A scope whose usage count exceeds max gets one issue at its instance
 * location, with one flow per usage built by the clock domains object. setClockDomains must be
 * called before retrieveIssues.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.clockdomain.ClockDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.clock.ClockDomains;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;
import com.briratec.yosys.helpers.clock.ClockDirection;
import com.briratec.yosys.objects.YosysClockDomain;
import com.briratec.yosys.objects.YosysScopes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1045")
public class TooManyClockDomainsPerInstantiationCheck extends HdlCrossFileBugFinderCheck implements BugFinderClockDomainsAwareVisitor {

    /**
     * With this default, an instance clocked on both edges of a single domain already has two
     * usages and is reported.
     */
    private static final int DEFAULT_MAX = 1;

    private ClockDomains domains;

    @Override
    public void setClockDomains(ClockDomainsInterface clockDomains) {
        domains = (ClockDomains) clockDomains;
    }

    @RuleProperty(
            key = "max",
            description = "Maximum number of allowed clock domains per instance",
            type = "INTEGER",
            defaultValue = "" + DEFAULT_MAX)
    private int max = DEFAULT_MAX;

    @Override
    public final void retrieveIssues() {

        // A set, so that a scope listed twice for the same domain and direction is counted once;
        // this depends on Usage equality.
        Set<Usage> usage = new HashSet<>();

        for (YosysClockDomain domain : domains.clockDomains()) {
            for (YosysScopes scope : domain.usedInInstancesFalling()) {
                usage.add(new Usage(scope, domain, ClockDirection.FALLING));
            }
            for (YosysScopes scope : domain.usedInInstancesRising()) {
                usage.add(new Usage(scope, domain, ClockDirection.RISING));
            }
        }

        // groupingBy yields one list per scope. For example, with max 1, a scope with usages (clk,
        // rising) and (clk, falling) has size 2 > 1 and is reported with "Actual: 2".
        for (Map.Entry<YosysScopes, List<Usage>> entry : usage.stream().collect(Collectors.groupingBy(Usage::scope)).entrySet()) {

            if (entry.getValue().size() > max) {
                List<List<? extends IssueLocationInterface>> flows = new ArrayList<>();
                for (Usage u : entry.getValue()) {
                    // Each flow traces one usage's domain and direction toward the reported
                    // instance location.
                    flows.add(domains.flow(u.clockDomain, new HdlIssueLocation(entry.getKey().instanceLocation()), u.direction));
                }

                issues().addPreciseIssueWithFlows(
                        entry.getKey().instanceLocation(),
                        String.format("Decrease the number of clock domains used by this instance. Actual: %d. Max expected: %d.",
                                entry.getValue().size(), max),
                        flows);

            }
        }
    }

    /**
     * Usage is the unit counted per instance. equals compares scope and clock domain with equals
     * and direction by identity, and hashCode is derived from the same three components, so equal
     * usages hash alike and the set deduplicates them.
     */
    record Usage(YosysScopes scope, YosysClockDomain clockDomain, ClockDirection direction) {

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (o instanceof Usage u) return u.scope.equals(scope) && u.clockDomain.equals(clockDomain) && u.direction == direction;
            return false;
        }

        @Override
        public int hashCode() {
            int result = 17;
            result = 31 * result * scope.hashCode();
            result = 31 * result * clockDomain.hashCode();
            result = 31 * result * direction.hashCode();
            return result;
        }
    }
}
