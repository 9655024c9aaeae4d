/*
 * Turns a configured exclusion string into an immutable list of origin/target clock-domain pairs,
 * then tells whether a CDC or RDC crossing matches one of them. parse hands each non-empty,
 * trimmed comma entry to Pair.parse, which throws a LintyException on the first malformed entry,
 * so a bad value never yields a partial list. The public excludes overloads read each flip-flop's
 * clock domain usage, reduce its direction to a rising flag and scan the pairs for an exact match.
 * BugFinderOutput checks isEmpty first and skips filtering when no pair was configured.
 */
package com.briratec.sonar.plugins.bugfinder;

import com.briratec.utils.LintyException;
import com.briratec.yosys.helpers.clock.ClockDirection;
import com.briratec.yosys.objects.YosysCDC;
import com.briratec.yosys.objects.YosysClockDomainUsage;
import com.briratec.yosys.objects.YosysFlipFlop;
import com.briratec.yosys.objects.YosysRDC;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses CDC/RDC exclusions from comma-separated direction-qualified paths.
 *
 * <p>Each value is {@code <origin domain><+|->|<target domain><+|->}. A crossing is
 * excluded only when both flip-flops have a clock domain usage and the origin/target
 * domains and edges match exactly. Empty entries are skipped; malformed syntax is rejected.
 */
public final class CrossingExclusions {

    private record Endpoint(String name, boolean rising) {}

    private record Pair(String origin, boolean originRising, String target, boolean targetRising) {
        private static Pair parse(String value) {
            int separator = value.indexOf('|');
            // Rejects a value with no '|', with '|' first (empty origin), with more than one '|',
            // or with '|' last; for "clkA+|clkB-" the separator is at index 5.
            if (separator <= 0 || separator != value.lastIndexOf('|') || separator == value.length() - 1) {
                throw invalid(value);
            }

            var origin = endpoint(value, value.substring(0, separator).trim());
            var target = endpoint(value, value.substring(separator + 1).trim());

            return new Pair(origin.name, origin.rising, target.name, target.rising);
        }

        private static Endpoint endpoint(String value, String endpoint) {
            // An endpoint needs at least one name character plus the polarity character, so "+"
            // alone fails; the name is trimmed again, so "clk +" gives "clk".
            if (endpoint.length() < 2) {
                throw invalid(value);
            }

            char polarity = endpoint.charAt(endpoint.length() - 1);

            if (polarity != '+' && polarity != '-') {
                throw invalid(value);
            }

            String name = endpoint.substring(0, endpoint.length() - 1).trim();

            if (name.isEmpty()) {
                throw invalid(value);
            }

            return new Endpoint(name, polarity == '+');
        }

        private static LintyException invalid(String value) {
            return new LintyException("Invalid exclusions value '" + value
                    + "'. Expected <origin_clock_domain><+ or ->|<target_clock_domain><+ or ->.");
        }
    }

    private final List<Pair> pairs;

    private CrossingExclusions(List<Pair> pairs) {
        this.pairs = pairs;
    }

    public static CrossingExclusions parse(String value) {
        if (value == null || value.isBlank()) {
            return new CrossingExclusions(List.of());
        }

        var pairs = new ArrayList<Pair>();
        // "a+|b-,,c-|d+" yields two pairs because the empty middle entry is skipped.
        for (var entry : value.split(",")) {
            var trimmed = entry.trim();
            if (!trimmed.isEmpty()) {
                pairs.add(Pair.parse(trimmed));
            }
        }

        // List.copyOf stores an unmodifiable list, so later changes to the builder list cannot
        // alter the exclusions.
        return new CrossingExclusions(List.copyOf(pairs));
    }

    public boolean isEmpty() {
        return pairs.isEmpty();
    }

    public boolean excludes(YosysCDC cdc) {
        return excludes(cdc.origin(), cdc.target());
    }

    public boolean excludes(YosysRDC rdc) {
        return excludes(rdc.origin(), rdc.target());
    }

    /**
     * Names are compared with case-sensitive equals, and the first matching pair ends the scan, so
     * duplicate entries are harmless.
     */
    boolean excludes(
            String originDomain, boolean originRising, String targetDomain, boolean targetRising) {
        for (var pair : pairs) {
            if (pair.origin.equals(originDomain)
                    && pair.originRising == originRising
                    && pair.target.equals(targetDomain)
                    && pair.targetRising == targetRising) {
                return true;
            }
        }
        return false;
    }

    private boolean excludes(YosysFlipFlop origin, YosysFlipFlop target) {
        YosysClockDomainUsage originDomain = origin.clockDomainUsage();
        YosysClockDomainUsage targetDomain = target.clockDomainUsage();
        // A crossing with a flip-flop that has no clock domain usage is never excluded.
        if (originDomain == null || targetDomain == null) {
            return false;
        }
        // Any direction other than RISING counts as falling and matches a '-' entry.
        return excludes(
                originDomain.clockDomain().name(),
                originDomain.direction() == ClockDirection.RISING,
                targetDomain.clockDomain().name(),
                targetDomain.direction() == ClockDirection.RISING);
    }
}
