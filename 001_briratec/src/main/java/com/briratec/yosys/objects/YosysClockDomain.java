/*
 * Extends the generic domain with clock-edge views. The superclass constructor parses the
 * flip-flops first; they are then split into rising and falling sets by the edge each uses, and
 * two boolean flags record whether either set has members. Two optional JSON lists of scope chains
 * are also read, one per edge. The superclass call must come first because the split reads
 * usedInFFs.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.helpers.clock.ClockDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class YosysClockDomain extends YosysClockOrResetOrEnableDomain {

    private final boolean rising;
    private final boolean falling;
    private final Set<YosysFlipFlop> risingFFs;
    private final Set<YosysFlipFlop> fallingFFs;
    private final List<YosysScopes> usedInInstancesFalling;
    private final List<YosysScopes> usedInInstancesRising;


    public YosysClockDomain(Map<String, Object> json, String yosysBuildDir) {
        super(json, yosysBuildDir);
        // A flip-flop lands in at most one set, chosen by its edge; collecting into a Set drops
        // flip-flops that YosysFlipFlop's equals treats as duplicates.
        this.risingFFs = usedInFFs().stream()
                .filter((f) -> f.clockDomainUsage().direction() == ClockDirection.RISING)
                .collect(Collectors.toSet());
        this.fallingFFs = usedInFFs().stream()
                .filter((f) -> f.clockDomainUsage().direction() == ClockDirection.FALLING)
                .collect(Collectors.toSet());
        // A domain with no flip-flops reports neither edge; both flags are true when some
        // flip-flops use each edge.
        this.rising = !risingFFs().isEmpty();
        this.falling = !fallingFFs().isEmpty();
        // Each inner list is one scope chain wrapped in a YosysScopes; a missing key gives an
        // empty list. The list from toList() is unmodifiable, while the fallback ArrayList is not.
        if (json.get("used_in_instances_falling") != null) {
            this.usedInInstancesFalling =
                    ((List<List<Map<String, Object>>>) json.get("used_in_instances_falling")).stream()
                    .map((instance) -> new YosysScopes(instance.stream().map(
                            (scope) -> new YosysScope(scope, yosysBuildDir)).collect(Collectors.toList()))).toList();
        } else {
            this.usedInInstancesFalling = new ArrayList<>();
        }
        // Same parsing for the rising-edge list.
        if (json.get("used_in_instances_rising") != null) {
            this.usedInInstancesRising = ((List<List<Map<String, Object>>>) json.get("used_in_instances_rising")).stream()
                    .map((instance) -> new YosysScopes(instance.stream().map((scope) -> new YosysScope(scope, yosysBuildDir)).collect(Collectors.toList()))).toList();
        } else {
            this.usedInInstancesRising = new ArrayList<>();
        }
    }

    public Set<YosysFlipFlop> risingFFs() {
        return risingFFs;
    }

    public Set<YosysFlipFlop> fallingFFs() {
        return fallingFFs;
    }

    public boolean rising() {
        return rising;
    }

    public boolean falling() {
        return falling;
    }

    public List<YosysScopes> usedInInstancesFalling() {
        return usedInInstancesFalling;
    }

    public List<YosysScopes> usedInInstancesRising() {
        return usedInInstancesRising;
    }

}
