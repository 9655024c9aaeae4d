/*
 * Splits a set of reset domains into four ordered lists using two tests: one origin (simple) or
 * several (complex), and global or local. The constructor builds every list once, and afterwards
 * the lists are only read: getters return them and the counts come from their sizes. Two combined
 * lists are also precomputed: all global domains, and every domain in the order simple global,
 * complex global, simple local, complex local. flows turns each global domain into its origin
 * locations through the shared ClockAndResetAndEnableDomainUtils.
 */
package com.briratec.sonar.plugins.hdl.reset;

import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.ResetDomainsInterface;
import com.briratec.sonar.plugins.hdl.logiccircuit.ClockAndResetAndEnableDomainUtils;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;
import com.briratec.yosys.objects.YosysClockOrResetOrEnableDomain;
import com.briratec.yosys.objects.YosysResetClockDomainOriginAsPort;
import com.briratec.yosys.objects.YosysResetDomain;
import com.briratec.yosys.objects.YosysResetManagementModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jspecify.annotations.Nullable;

public class ResetDomains implements ResetDomainsInterface {

    private final ClockAndResetAndEnableDomainUtils clockAndResetDomainUtils;
    /**
     * May be null; this class only stores it and returns it from resetManagementModule.
     */
    private final @Nullable YosysResetManagementModule resetManagementModule;
    private final List<YosysResetDomain> sortedGlobalResetDomains;
    private final List<YosysResetDomain> sortedSimpleGlobalResetDomains;
    private final List<YosysResetDomain> sortedComplexGlobalResetDomains;
    private final List<YosysResetDomain> sortedSimpleLocalResetDomains;
    private final List<YosysResetDomain> sortedComplexLocalResetDomains;
    private final List<YosysResetDomain> sortedAllResetDomains;

    /**
     * A domain with no origins fails both the ==1 and the >1 filter, so it lands in no list and
     * size does not count it.
     */
    public ResetDomains(Set<YosysResetDomain> resetDomainSet, @Nullable YosysResetManagementModule resetManagementModule, ClockAndResetAndEnableDomainUtils clockAndResetDomainUtils) {
        this.clockAndResetDomainUtils = clockAndResetDomainUtils;
        this.resetManagementModule = resetManagementModule;
        // Sorts ascending on three keys, then the reverse below makes the order descending.
        // Domains whose single origin is a YosysResetClockDomainOriginAsPort come first (false
        // sorts before true), then those with more modules, then those with more flip-flops.
        // Example: A has a port origin and 3 modules, B has another origin and 5 modules; the
        // ascending order is B, A, and after the reverse it is A, B.
        this.sortedSimpleGlobalResetDomains = resetDomainSet.stream()
            .filter(d -> d.origins().size() == 1)
            .filter(YosysResetDomain::global)
            .sorted(Comparator.comparing((YosysResetDomain d) -> d.origins().get(0) instanceof YosysResetClockDomainOriginAsPort)
                .thenComparingInt(YosysResetDomain::modules)
                .thenComparingInt(YosysResetDomain::flipFlops)
            ).collect(Collectors.toList());
        // Reverses in place, so the collected list must be mutable. It also flips the order of
        // fully tied domains, which came from set iteration in the first place.
        Collections.reverse(this.sortedSimpleGlobalResetDomains);

        // Complex domains have several origins, so they have no origin-type key and sort only on
        // modules, then flip-flops, descending after the reverse.
        this.sortedComplexGlobalResetDomains = resetDomainSet.stream()
            .filter(d -> d.origins().size() > 1)
            .filter(YosysResetDomain::global)
            .sorted(Comparator.comparingInt(YosysClockOrResetOrEnableDomain::modules)
                .thenComparingInt(YosysClockOrResetOrEnableDomain::flipFlops)
            ).collect(Collectors.toList());
        Collections.reverse(this.sortedComplexGlobalResetDomains);

        this.sortedSimpleLocalResetDomains = resetDomainSet.stream()
            .filter(d -> d.origins().size() == 1)
            .filter(d -> !d.global())
            .sorted(Comparator.comparing((YosysResetDomain d) -> d.origins().get(0) instanceof YosysResetClockDomainOriginAsPort)
                .thenComparingInt(YosysResetDomain::modules)
                .thenComparingInt(YosysResetDomain::flipFlops)
            ).collect(Collectors.toList());
        Collections.reverse(this.sortedSimpleLocalResetDomains);

        this.sortedComplexLocalResetDomains = resetDomainSet.stream()
            .filter(d -> d.origins().size() > 1)
            .filter(d -> !d.global())
            .sorted(Comparator.comparingInt(YosysClockOrResetOrEnableDomain::modules)
                .thenComparingInt(YosysClockOrResetOrEnableDomain::flipFlops)
            ).collect(Collectors.toList());
        Collections.reverse(this.sortedComplexLocalResetDomains);

        // Puts simple global domains before complex global ones; Stream.toList makes both combined
        // lists unmodifiable.
        this.sortedGlobalResetDomains = Stream.of(this.sortedSimpleGlobalResetDomains, this.sortedComplexGlobalResetDomains).flatMap(Collection::stream).toList(); // NOSONAR
        this.sortedAllResetDomains = Stream.of(this.sortedGlobalResetDomains, this.sortedSimpleLocalResetDomains, this.sortedComplexLocalResetDomains).flatMap(Collection::stream).toList();
    }

    /**
     * Counts every domain that has at least one origin, global and local together.
     */
    public int size() {
        return allResetDomains().size();
    }

    public int numberOfGlobalResetDomains() {
        return sortedGlobalResetDomains.size();
    }

    /**
     * Equals size() minus numberOfGlobalResetDomains().
     */
    public int numberOfLocalResetDomains() {
        return sortedSimpleLocalResetDomains.size() + sortedComplexLocalResetDomains.size();
    }

    @Override
    public List<YosysResetDomain> globalResetDomains() {
        return sortedGlobalResetDomains;
    }

    @Override
    public List<YosysResetDomain> simpleGlobalResetDomains() {
        return sortedSimpleGlobalResetDomains;
    }

    @Override
    public List<YosysResetDomain> complexGlobalResetDomains() {
        return sortedComplexGlobalResetDomains;
    }

    @Override
    public List<YosysResetDomain> simpleLocalResetDomains() {
        return sortedSimpleLocalResetDomains;
    }

    @Override
    public List<YosysResetDomain> complexLocalResetDomains() {
        return sortedComplexLocalResetDomains;
    }

    @Override
    public List<YosysResetDomain> allResetDomains() {
        return sortedAllResetDomains;
    }

    @Override
    public @Nullable YosysResetManagementModule resetManagementModule() {
        return resetManagementModule;
    }

    @Override
    public List<List<? extends IssueLocationInterface>> flows() {
        List<List<? extends IssueLocationInterface>> flows = new ArrayList<>();
        for (YosysResetDomain resetDomain : sortedGlobalResetDomains) {
            flows.add(clockAndResetDomainUtils.originLocations(resetDomain));
        }
        return flows;
    }

    @Override
    public ClockAndResetAndEnableDomainUtils clockAndResetDomainUtils() {
        return clockAndResetDomainUtils;
    }

}
