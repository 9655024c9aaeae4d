/*
 * Holds reset/clock-domain pairs parsed from a comma-separated setting and decides whether an
 * unsynchronized asynchronous reset release finding is excluded because its reset is declared
 * synchronous to one clock edge. parse builds an immutable list of Pair entries. excludes first
 * works out, through a FlipFlopIndex, which edge clocks the finding's flip-flop. It then looks for
 * a pair whose reset name or reset domain, clock domain and edge all agree with the finding.
 */
package com.briratec.sonar.plugins.bugfinder;

import com.briratec.utils.LintyException;
import com.briratec.yosys.objects.YosysClockDomain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SynchronousResets {
    private final List<Pair> pairs;

    private SynchronousResets(List<Pair> pairs) {
        this.pairs = pairs;
    }

    public static SynchronousResets parse(String value) {
        // Null or blank input yields an empty set, for which every excludes call returns false.
        if (value == null || value.isBlank()) {
            return new SynchronousResets(List.of());
        }
        List<Pair> pairs = new ArrayList<>();
        // Empty pieces are skipped, so "a|clk+,,b|clk-," gives two pairs; any other malformed
        // piece throws.
        for (String entry : value.split(",")) {
            entry = entry.trim();
            if (!entry.isEmpty()) {
                pairs.add(Pair.parse(entry));
            }
        }
        return new SynchronousResets(List.copyOf(pairs));
    }

    public boolean isEmpty() {
        return pairs.isEmpty();
    }

    public boolean excludes(
            UnsynchronizedAsyncResetReleaseFinding finding,
            Collection<YosysClockDomain> clockDomains) {
        // Builds a fresh FlipFlopIndex on each call; a caller checking many findings can build one
        // index and pass it to the overload below.
        return excludes(finding, UnsynchronizedAsyncResetReleaseGraphs.index(clockDomains));
    }

    public boolean excludes(
            UnsynchronizedAsyncResetReleaseFinding finding,
            UnsynchronizedAsyncResetReleaseGraphs.FlipFlopIndex flipFlops) {
        if (pairs.isEmpty()) {
            return false;
        }
        var edge = edge(finding, flipFlops);
        return excludes(
                finding.reset(),
                finding.resetDomain(),
                finding.clockDomain(),
                edge.rising,
                edge.falling);
    }

    boolean excludes(
            String reset,
            String resetDomain,
            String clockDomain,
            boolean rising,
            boolean falling) {
        // A pair applies when its reset equals either the finding's reset signal or its reset
        // domain, and its clock domain matches exactly. The edge must then be unambiguous: a '+'
        // pair needs rising without falling, and a '-' pair needs falling without rising. A
        // flip-flop found on both edges, or on neither, is never excluded.
        for (Pair pair : pairs) {
            if ((!pair.reset.equals(reset) && !pair.reset.equals(resetDomain))
                    || !pair.clockDomain.equals(clockDomain)) {
                continue;
            }
            if (pair.rising && rising && !falling) {
                return true;
            }
            if (!pair.rising && falling && !rising) {
                return true;
            }
        }
        return false;
    }

    private static Edge edge(
            UnsynchronizedAsyncResetReleaseFinding finding,
            UnsynchronizedAsyncResetReleaseGraphs.FlipFlopIndex flipFlops) {
        var domain = flipFlops.domain(finding.clockDomain());
        // An unknown clock domain yields no edge, so the finding is not excluded.
        if (domain == null) {
            return new Edge(false, false);
        }
        boolean rising = flipFlops.matchesEdge(domain, true, finding);
        boolean falling = flipFlops.matchesEdge(domain, false, finding);
        // When neither edge list matched the finding, the domain's own edge flags decide, but only
        // if exactly one of them is set; a domain clocked on both edges leaves both values false.
        if (!rising && !falling) {
            if (domain.rising() && !domain.falling()) {
                rising = true;
            } else if (domain.falling() && !domain.rising()) {
                falling = true;
            }
        }
        return new Edge(rising, falling);
    }

    private record Edge(boolean rising, boolean falling) {}

    private record Pair(String reset, String clockDomain, boolean rising) {
        private static Pair parse(String entry) {
            int separator = entry.indexOf('|');
            // Exactly one '|' is required, and it may be neither the first nor the last character:
            // "rst|clk+" parses, while "|clk+", "rst|" and "a|b|c+" are rejected.
            if (separator <= 0 || separator != entry.lastIndexOf('|') || separator == entry.length() - 1) {
                throw invalid(entry);
            }
            String reset = entry.substring(0, separator).trim();
            String clock = entry.substring(separator + 1).trim();
            // The part after '|' needs at least one domain character plus the edge sign.
            if (reset.isEmpty() || clock.length() < 2) {
                throw invalid(entry);
            }
            // The trailing character picks the edge: "rst_n | sys_clk -" gives reset rst_n, domain
            // sys_clk and rising false, with the spaces around each part trimmed.
            char edge = clock.charAt(clock.length() - 1);
            if (edge != '+' && edge != '-') {
                throw invalid(entry);
            }
            String clockDomain = clock.substring(0, clock.length() - 1).trim();
            if (clockDomain.isEmpty()) {
                throw invalid(entry);
            }
            return new Pair(reset, clockDomain, edge == '+');
        }

        private static LintyException invalid(String entry) {
            return new LintyException(
                    "Invalid synchronous value '" + entry
                            + "'. Expected <reset_name>|<clock_domain_name><+ or ->.");
        }
    }
}
