/*
 * Builds one flip-flop from its JSON map: the cell, an optional location, the Q output signals and
 * up to three optional domain usages, each converted once in the constructor. qPublicNames merges
 * the public names of all Q signals. Equality rests on name and location only, which lets
 * flip-flops be gathered in sets such as the enable domain's polarity split.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysLocationInterface;
import com.briratec.yosys.interfaces.YosysObject;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jspecify.annotations.Nullable;

/**
 * A flip-flop cell with its Q signals and, when it has them, its clock, reset and enable usage.
 */
public class YosysFlipFlop implements YosysObject, YosysLocationInterface {

    private final String name;
    private final YosysCell cell;
    private final @Nullable YosysLocation location;
    private final List<YosysFlipFlopSignal> q;
    private final @Nullable YosysClockDomainUsage clockDomainUsage;
    private final @Nullable YosysResetDomainUsage resetDomainUsage;
    private final @Nullable YosysEnableDomainUsage enableDomainUsage;

    public YosysFlipFlop(Map<String, Object> json, String yosysBuildDir) {
        this.name = (String) json.get("name");
        this.cell = new YosysCell((Map<String, Object>) json.get("cell"), yosysBuildDir);
        // An empty location map means the flip-flop has no source position.
        Map<String, Object> yosysLocation = (Map<String, Object>) json.get("location");
        this.location = yosysLocation.isEmpty() ? null : new YosysLocation(yosysLocation, yosysBuildDir);
        // Each Q entry becomes a YosysFlipFlopSignal holding its own copy of public_names.
        this.q = ((List<Map<String, Object>>) json.get("q")).stream().map(YosysFlipFlopSignal::new).toList();
        // Each usage is absent when the flip-flop has no clock, reset or enable.
        Map<String, Object> clock = (Map<String, Object>) json.get("clock_domain_usage");
        // Unlike location, a usage is tested for null rather than emptiness, so only an absent key
        // leaves the field null.
        this.clockDomainUsage = clock == null ? null : new YosysClockDomainUsage(clock, yosysBuildDir);
        Map<String, Object> reset = (Map<String, Object>) json.get("reset_domain_usage");
        this.resetDomainUsage = reset == null ? null : new YosysResetDomainUsage(reset, yosysBuildDir);
        Map<String, Object> enable = (Map<String, Object>) json.get("enable_domain_usage");
        // Building the enable usage also builds a fresh YosysEnableDomain, so each flip-flop
        // carries its own domain object.
        this.enableDomainUsage = enable == null ? null : new YosysEnableDomainUsage(enable, yosysBuildDir);
    }

    public String name() {
        return name;
    }

    public YosysCell cell() {
        return cell;
    }

    @Override
    public @Nullable YosysLocation location() {
        return location;
    }

    public List<YosysFlipFlopSignal> q() {
        return q;
    }

    /**
     * Public names of all Q signals, each once, in order.
     */
    public List<String> qPublicNames() {
        // distinct keeps first occurrences; for example, Q signals with names [a, b] and [b, c]
        // give [a, b, c].
        return q.stream().flatMap(s -> s.publicNames().stream()).distinct().toList();
    }

    public @Nullable YosysClockDomainUsage clockDomainUsage() {
        return clockDomainUsage;
    }

    public @Nullable YosysResetDomainUsage resetDomainUsage() {
        return resetDomainUsage;
    }

    public @Nullable YosysEnableDomainUsage enableDomainUsage() {
        return enableDomainUsage;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // Cell, Q signals and usages are ignored. Flip-flops with the same name and location are
        // equal, two null locations counting as equal, which matches hashCode.
        return o instanceof YosysFlipFlop f && f.name.equals(name) && Objects.equals(f.location, location);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, location);
    }
}
