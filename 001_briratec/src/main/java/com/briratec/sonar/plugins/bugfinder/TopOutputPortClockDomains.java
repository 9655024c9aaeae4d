/*
 * Wraps one output port entry of a top-level JSON report, built from a map that has already been
 * parsed. It holds the port name, an optional source location parsed from a "path:a.b-c.d" string,
 * and a per-bit map of clock domain usages read from "clock_domains_details". All parsing happens
 * in the constructor, and the result is read through accessors.
 */
package com.briratec.sonar.plugins.bugfinder;

import com.briratec.yosys.objects.YosysClockDomainUsage;
import com.briratec.yosys.objects.YosysLocation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

public final class TopOutputPortClockDomains {
    private final String name;
    private final @Nullable YosysLocation location;
    /**
     * Keyed by bit index. Only bits that are listed in the JSON with a list value appear, in the
     * iteration order of the JSON map.
     */
    private final Map<Integer, List<YosysClockDomainUsage>> bitClockDomains;

    public TopOutputPortClockDomains(Map<String, Object> json, String yosysBuildDir) {
        this.name = (String) json.get("name");
        this.location = location(json.get("location"), yosysBuildDir);
        this.bitClockDomains =
                bitClockDomains(json.get("clock_domains_details"), yosysBuildDir);
    }

    public String name() {
        return this.name;
    }

    public @Nullable YosysLocation location() {
        return this.location;
    }

    public Map<Integer, List<YosysClockDomainUsage>> bitClockDomains() {
        return this.bitClockDomains;
    }

    /**
     * True as soon as at least one bit entry was read; the contents of the map are not inspected
     * further.
     */
    public boolean bitsOnDifferentClockDomains() {
        return !this.bitClockDomains.isEmpty();
    }

    private static @Nullable YosysLocation location(
            @Nullable Object locationObject, String yosysBuildDir) {
        // A missing, non-string or empty value yields no location instead of an error.
        if (!(locationObject instanceof String src) || src.isEmpty()) {
            return null;
        }

        // The last colon separates the path from the range, so colons inside the path survive. For
        // example "rtl/top.v:12.5-14.20" gives path "rtl/top.v" and the numbers 12, 5, 14, 20 in
        // that order. Any other shape returns null, but non-numeric parts throw
        // NumberFormatException from parseInt.
        int colon = src.lastIndexOf(':');
        if (colon < 0) {
            return null;
        }

        String[] range = src.substring(colon + 1).split("-");
        if (range.length != 2) {
            return null;
        }

        String[] begin = range[0].split("\\.");
        String[] end = range[1].split("\\.");
        if (begin.length != 2 || end.length != 2) {
            return null;
        }

        return new YosysLocation(
                src.substring(0, colon),
                Integer.parseInt(begin[0]),
                Integer.parseInt(begin[1]),
                Integer.parseInt(end[0]),
                Integer.parseInt(end[1]),
                yosysBuildDir);
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, List<YosysClockDomainUsage>> bitClockDomains(
            @Nullable Object detailsObject, String yosysBuildDir) {
        Map<Integer, List<YosysClockDomainUsage>> bits = new LinkedHashMap<>();

        // Absent or non-object details give an empty map, so bitsOnDifferentClockDomains is false.
        if (!(detailsObject instanceof Map<?, ?> details)) {
            return bits;
        }

        for (var entry : details.entrySet()) {
            if (!(entry.getValue() instanceof List<?> domains)) {
                continue;
            }

            // JSON object keys are strings, so "3" becomes bit 3. Each list element is cast to a
            // map for YosysClockDomainUsage, and Stream.toList makes each per-bit list
            // unmodifiable.
            bits.put(
                    Integer.parseInt(entry.getKey().toString()),
                    domains.stream()
                            .map(
                                    domain ->
                                            new YosysClockDomainUsage(
                                                    (Map<String, Object>) domain, yosysBuildDir))
                            .toList());
        }

        return bits;
    }
}
