/*
 * Matches unsynchronized reset release findings to flip-flops across a set of clock domains, to
 * find a flip-flop's cell name or to tell whether it is clocked on a rising or falling edge.
 * FlipFlopIndex precomputes, for each domain, a table of flip-flop names and Q-signal public names
 * split by edge, and answers lookups from that table. The static helpers do the same matching by
 * scanning flip-flop lists. Names are tried before source locations. Cell-name lookups prefer a
 * flip-flop in the finding's own clock domain over one found elsewhere.
 */
package com.briratec.sonar.plugins.bugfinder;

import com.briratec.yosys.helpers.clock.ClockDirection;
import com.briratec.yosys.objects.YosysClockDomain;
import com.briratec.yosys.objects.YosysClockDomainUsage;
import com.briratec.yosys.objects.YosysFlipFlop;
import com.briratec.yosys.objects.YosysFlipFlopSignal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;

public final class UnsynchronizedAsyncResetReleaseGraphs {
    private UnsynchronizedAsyncResetReleaseGraphs() {}

    public static FlipFlopIndex index(Collection<YosysClockDomain> clockDomains) {
        return new FlipFlopIndex(clockDomains);
    }

    /**
     * Builds a throwaway index on every call; when resolving many findings, reuse one index
     * obtained from index().
     */
    public static @Nullable String cellName(
            UnsynchronizedAsyncResetReleaseFinding finding,
            Collection<YosysClockDomain> clockDomains) {
        return index(clockDomains).cellName(finding);
    }

    public static final class FlipFlopIndex {
        /**
         * Kept in the iteration order of the given collection, which decides which flip-flop wins
         * when several domains hold a match.
         */
        private final List<DomainNames> domains;

        private FlipFlopIndex(Collection<YosysClockDomain> clockDomains) {
            List<DomainNames> indexed = new ArrayList<>();
            for (YosysClockDomain domain : clockDomains) {
                indexed.add(new DomainNames(domain));
            }
            this.domains = indexed;
        }

        /**
         * A name match wins over a location match, even when the location match lies in the
         * finding's own domain; null means that neither lookup found anything.
         */
        public @Nullable String cellName(UnsynchronizedAsyncResetReleaseFinding finding) {
            YosysFlipFlop flipFlop = firstByName(finding);
            if (flipFlop == null) {
                flipFlop = firstByLocation(finding);
            }
            if (flipFlop == null) {
                return null;
            }
            return flipFlop.cell().name();
        }

        public boolean matchesEdge(
                YosysClockDomain domain,
                boolean rising,
                UnsynchronizedAsyncResetReleaseFinding finding) {
            // The table is found by identity, so a domain object not passed to this index, even
            // one with the same name, falls back to the slower scan in the static matchesEdge.
            DomainNames names = names(domain);
            var edge = rising ? domain.risingFFs() : domain.fallingFFs();
            if (names == null) {
                return UnsynchronizedAsyncResetReleaseGraphs.matchesEdge(edge, domain.usedInFFs(), finding);
            }

            String name = finding.name();
            // When the finding's name is known in this domain, the answer comes only from the
            // precomputed edge sets and locations are not checked. For example, a name indexed
            // from a falling-edge flip-flop gives true for rising=false and false for rising=true.
            if (name != null && !name.isEmpty() && names.byName.containsKey(name)) {
                return (rising ? names.rising : names.falling).contains(name);
            }

            // Otherwise the edge list is scanned for a flip-flop at the finding's location.
            for (YosysFlipFlop flipFlop : edge) {
                if (locationMatches(flipFlop, finding)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Linear scan by domain name; the first domain with that name in index order is returned.
         */
        public @Nullable YosysClockDomain domain(String name) {
            for (DomainNames names : this.domains) {
                if (names.domain.name().equals(name)) {
                    return names.domain;
                }
            }
            return null;
        }

        private @Nullable DomainNames names(YosysClockDomain domain) {
            for (DomainNames names : this.domains) {
                if (names.domain == domain) {
                    return names;
                }
            }
            return null;
        }

        private @Nullable YosysFlipFlop firstByName(UnsynchronizedAsyncResetReleaseFinding finding) {
            String name = finding.name();
            if (name == null || name.isEmpty()) {
                return null;
            }
            // fallback keeps the first match found in another domain, in index order. It is
            // returned only when no domain named like the finding's clock domain holds the name.
            YosysFlipFlop fallback = null;
            for (DomainNames names : this.domains) {
                YosysFlipFlop flipFlop = names.byName.get(name);
                if (flipFlop == null) {
                    continue;
                }
                if (names.domain.name().equals(finding.clockDomain())) {
                    return flipFlop;
                }
                if (fallback == null) {
                    fallback = flipFlop;
                }
            }
            return fallback;
        }

        private @Nullable YosysFlipFlop firstByLocation(
                UnsynchronizedAsyncResetReleaseFinding finding) {
            YosysFlipFlop fallback = null;
            for (DomainNames names : this.domains) {
                // Same preference as firstByName, but compares the source location of every
                // flip-flop used in each domain.
                for (YosysFlipFlop flipFlop : names.domain.usedInFFs()) {
                    if (!locationMatches(flipFlop, finding)) {
                        continue;
                    }
                    if (names.domain.name().equals(finding.clockDomain())) {
                        return flipFlop;
                    }
                    if (fallback == null) {
                        fallback = flipFlop;
                    }
                }
            }
            return fallback;
        }
    }

    /**
     * Per-domain lookup table built once from usedInFFs. byName maps each flip-flop name, and each
     * public name of its Q signals, to the flip-flop. rising and falling collect the names whose
     * flip-flop is clocked on that edge.
     */
    private static final class DomainNames {
        private final YosysClockDomain domain;
        private final Map<String, YosysFlipFlop> byName = new HashMap<>();
        private final Set<String> rising = new HashSet<>();
        private final Set<String> falling = new HashSet<>();

        private DomainNames(YosysClockDomain domain) {
            this.domain = domain;
            for (YosysFlipFlop flipFlop : domain.usedInFFs()) {
                add(flipFlop);
            }
        }

        private void add(YosysFlipFlop flipFlop) {
            Set<String> edge = edge(flipFlop);
            addName(flipFlop.name(), flipFlop, edge);
            for (YosysFlipFlopSignal signal : flipFlop.q()) {
                for (String publicName : signal.publicNames()) {
                    addName(publicName, flipFlop, edge);
                }
            }
        }

        /**
         * A flip-flop with no clock usage, or with a direction other than RISING or FALLING, is
         * still indexed by name but lands in neither edge set.
         */
        private @Nullable Set<String> edge(YosysFlipFlop flipFlop) {
            YosysClockDomainUsage usage = flipFlop.clockDomainUsage();
            if (usage == null) {
                return null;
            }
            if (usage.direction() == ClockDirection.RISING) {
                return this.rising;
            }
            if (usage.direction() == ClockDirection.FALLING) {
                return this.falling;
            }
            return null;
        }

        private void addName(String name, YosysFlipFlop flipFlop, @Nullable Set<String> edge) {
            if (name == null || name.isEmpty()) {
                return;
            }
            // putIfAbsent keeps the first flip-flop for a shared name, while the edge sets collect
            // the name for every flip-flop that carries it. A name shared by a rising and a
            // falling flip-flop therefore ends up in both sets.
            this.byName.putIfAbsent(name, flipFlop);
            if (edge != null) {
                edge.add(name);
            }
        }
    }

    /**
     * Scanning fallback: if any flip-flop of the domain matches the finding by name, only name
     * matches on the edge list count; otherwise a location match is enough. A finding that names a
     * flip-flop is therefore never matched to a different flip-flop that only shares its location.
     */
    public static boolean matchesEdge(
            Collection<YosysFlipFlop> edgeFlipFlops,
            Collection<YosysFlipFlop> domainFlipFlops,
            UnsynchronizedAsyncResetReleaseFinding finding) {
        boolean named = false;
        for (YosysFlipFlop flipFlop : domainFlipFlops) {
            if (nameMatches(flipFlop, finding)) {
                named = true;
                break;
            }
        }

        for (YosysFlipFlop flipFlop : edgeFlipFlops) {
            if (named ? nameMatches(flipFlop, finding) : locationMatches(flipFlop, finding)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Either a name match or a location match is enough here, with no precedence between them.
     */
    public static boolean sameFlipFlop(
            YosysFlipFlop flipFlop, UnsynchronizedAsyncResetReleaseFinding finding) {
        return nameMatches(flipFlop, finding) || locationMatches(flipFlop, finding);
    }

    private static boolean nameMatches(
            YosysFlipFlop flipFlop, UnsynchronizedAsyncResetReleaseFinding finding) {
        // A finding name matches the flip-flop's own name or any public name of any of its Q
        // signals; a null or empty finding name never matches.
        String name = finding.name();
        if (name == null || name.isEmpty()) {
            return false;
        }
        if (name.equals(flipFlop.name())) {
            return true;
        }
        for (YosysFlipFlopSignal signal : flipFlop.q()) {
            if (signal.publicNames().contains(name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean locationMatches(
            YosysFlipFlop flipFlop, UnsynchronizedAsyncResetReleaseFinding finding) {
        // Both locations must be present and equal by YosysLocation.equals, so two null locations
        // do not match.
        return finding.location() != null
                && flipFlop.location() != null
                && finding.location().equals(flipFlop.location());
    }
}
