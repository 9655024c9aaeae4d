/*
 * Holds one unsynchronized asynchronous reset release finding read from a JSON map. It keeps the
 * flip-flop name, the reset and clock signals with their domain names and optional locations, and
 * the finding's own location. A domain name falls back to its signal name when absent, so
 * resetDomain and clockDomain are non-null whenever reset and clock are.
 */
package com.briratec.sonar.plugins.bugfinder;

import com.briratec.yosys.objects.YosysLocation;

import java.util.Map;

import org.jspecify.annotations.Nullable;

public final class UnsynchronizedAsyncResetReleaseFinding {
    private final String name;
    private final String reset;
    private final String resetDomain;
    private final @Nullable YosysLocation resetLocation;
    private final String clock;
    private final String clockDomain;
    private final @Nullable YosysLocation clockLocation;
    private final YosysLocation location;

    @SuppressWarnings("unchecked")
    public UnsynchronizedAsyncResetReleaseFinding(Map<String, Object> json, String yosysBuildDir) {
        this.name = (String) json.get("name");
        this.reset = (String) json.get("reset");
        // reset must be assigned before this line because domain falls back to it.
        this.resetDomain = domain(json, "reset_domain", this.reset);
        this.resetLocation = location(json, "reset_location", yosysBuildDir);
        this.clock = (String) json.get("clock");
        this.clockDomain = domain(json, "clock_domain", this.clock);
        this.clockLocation = location(json, "clock_location", yosysBuildDir);
        // Unlike the optional reset and clock locations, "location" is cast and wrapped
        // unconditionally.
        Map<String, Object> location = (Map<String, Object>) json.get("location");
        this.location = new YosysLocation(location, yosysBuildDir);
    }

    @SuppressWarnings("unchecked")
    private static @Nullable YosysLocation location(
            Map<String, Object> json, String key, String yosysBuildDir) {
        var value = json.get(key);
        // Only a map that carries "file_path" counts as a location; a missing key, a non-map value
        // or a map without that key gives null.
        if (value instanceof Map<?, ?> map && map.containsKey("file_path")) {
            return new YosysLocation((Map<String, Object>) map, yosysBuildDir);
        }
        return null;
    }

    private static String domain(Map<String, Object> json, String key, String signal) {
        var value = json.get(key);
        // A missing, non-string or empty domain falls back to the signal name; for example
        // {"clock":"clk"} gives clock domain "clk".
        if (value instanceof String domain && !domain.isEmpty()) {
            return domain;
        }
        return signal;
    }

    public String name() {
        return this.name;
    }

    public String reset() {
        return this.reset;
    }

    public String resetDomain() {
        return this.resetDomain;
    }

    public @Nullable YosysLocation resetLocation() {
        return this.resetLocation;
    }

    public String clock() {
        return this.clock;
    }

    public String clockDomain() {
        return this.clockDomain;
    }

    public @Nullable YosysLocation clockLocation() {
        return this.clockLocation;
    }

    public YosysLocation location() {
        return this.location;
    }
}
