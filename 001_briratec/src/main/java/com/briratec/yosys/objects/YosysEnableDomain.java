/*
 * Extends the shared domain model with a split of the domain's flip-flops by enable polarity. The
 * split is computed once in the constructor from the flip-flops that usedInFFs reports.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.helpers.enable.EnablePolarity;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Enable domain with its flip-flops split by polarity.
 */
public class YosysEnableDomain extends YosysClockOrResetOrEnableDomain {

    private final Set<YosysFlipFlop> activeHighFFs;
    private final Set<YosysFlipFlop> activeLowFFs;

    public YosysEnableDomain(Map<String, Object> json, String yosysBuildDir) {
        super(json, yosysBuildDir);
        // Each flip-flop's enableDomainUsage is dereferenced, so every flip-flop listed must carry
        // one. A polarity other than the two tested puts the flip-flop in neither set.
        this.activeHighFFs = usedInFFs().stream().filter(f -> f.enableDomainUsage().polarity() == EnablePolarity.ACTIVE_HIGH).collect(Collectors.toSet());
        this.activeLowFFs = usedInFFs().stream().filter(f -> f.enableDomainUsage().polarity() == EnablePolarity.ACTIVE_LOW).collect(Collectors.toSet());
    }

    public Set<YosysFlipFlop> activeHighFFs() {
        return activeHighFFs;
    }

    public Set<YosysFlipFlop> activeLowFFs() {
        return activeLowFFs;
    }

    /**
     * A domain can be both active-high and active-low when its flip-flops differ in polarity.
     */
    public boolean activeHigh() {
        return !activeHighFFs.isEmpty();
    }

    public boolean activeLow() {
        return !activeLowFFs.isEmpty();
    }
}
