/*
 * Extends the shared domain model with reset-specific views built from a parsed JSON map. The
 * flip-flops from the inherited usedInFFs are split by reset type and by polarity, and each split
 * that is not empty sets a boolean flag. Four optional lists of instance scopes, one for each
 * pairing of type and polarity, are read and then joined into usedInInstances. The global flag is
 * kept as a nullable Boolean, and local is its negation.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.helpers.reset.ResetPolarity;
import com.briratec.yosys.helpers.reset.ResetType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;

public class YosysResetDomain extends YosysClockOrResetOrEnableDomain
{
    /**
     * Null when the JSON has no global entry, which makes both global() and local() return null.
     */
    private final @Nullable Boolean global;
    private final boolean asynchronous;
    private final boolean synchronous;
    private final boolean activeHigh;
    private final boolean activeLow;

    private final Set<YosysFlipFlop> asynchronousFFs;
    private final Set<YosysFlipFlop> synchronousFFs;
    private final Set<YosysFlipFlop> activeHighFFs;
    private final Set<YosysFlipFlop> activeLowFFs;

    private final List<YosysScopes> usedInInstancesAsynchronousActiveLow;
    private final List<YosysScopes> usedInInstancesAsynchronousActiveHigh;
    private final List<YosysScopes> usedInInstancesSynchronousActiveLow;
    private final List<YosysScopes> usedInInstancesSynchronousActiveHigh;
    private final List<YosysScopes> usedInInstances;


    public YosysResetDomain(Map<String, Object> json, String yosysBuildDir)
    {
        // The superclass is built first; the filters below use usedInFFs(), which is inherited
        // from it.
        super(json, yosysBuildDir);

        this.global = (Boolean) json.get("global");

        // Each flip-flop is sorted by its reset domain usage, so one with SYNCHRONOUS type and
        // ACTIVE_LOW polarity goes into synchronousFFs and activeLowFFs. A flip-flop whose type or
        // polarity matches neither constant goes into neither set of that pair.
        this.asynchronousFFs = this.usedInFFs().stream().filter(f -> f.resetDomainUsage().type() == ResetType.ASYNCHRONOUS).collect(Collectors.toSet());
        this.synchronousFFs = this.usedInFFs().stream().filter(f -> f.resetDomainUsage().type() == ResetType.SYNCHRONOUS).collect(Collectors.toSet());

        this.activeHighFFs = this.usedInFFs().stream().filter(f -> f.resetDomainUsage().polarity() == ResetPolarity.ACTIVE_HIGH).collect(Collectors.toSet());
        this.activeLowFFs = this.usedInFFs().stream().filter(f -> f.resetDomainUsage().polarity() == ResetPolarity.ACTIVE_LOW).collect(Collectors.toSet());

        // These flags are computed, not read from the JSON. A domain with both asynchronous and
        // synchronous flip-flops reports both as true, and a domain with no flip-flops reports all
        // four as false.
        this.asynchronous = !this.asynchronousFFs.isEmpty();
        this.synchronous = !this.synchronousFFs.isEmpty();
        this.activeHigh = !this.activeHighFFs.isEmpty();
        this.activeLow = !this.activeLowFFs.isEmpty();

        // Each entry is a list of scope lists, and every inner list of scope maps becomes one
        // YosysScopes. A present entry yields an unmodifiable list from Stream.toList, while a
        // missing one yields an empty ArrayList; the three entries below follow the same rule.
        if (json.get("used_in_instances_asynchronous_active_low") != null)
            this.usedInInstancesAsynchronousActiveLow = ((List<List<Map<String, Object>>>) json.get("used_in_instances_asynchronous_active_low"))
                    .stream()
                    .map(scopes -> new YosysScopes(scopes.stream().map(scope -> new YosysScope(scope,
                                                                                               yosysBuildDir)).collect(Collectors.toList())))
                    .toList();
        else
            this.usedInInstancesAsynchronousActiveLow = new ArrayList<>();

        if (json.get("used_in_instances_asynchronous_active_high") != null)
            this.usedInInstancesAsynchronousActiveHigh = ((List<List<Map<String, Object>>>) json.get("used_in_instances_asynchronous_active_high"))
                    .stream()
                    .map(scopes -> new YosysScopes(scopes.stream().map(scope -> new YosysScope(scope,
                                                                                               yosysBuildDir)).collect(Collectors.toList())))
                    .toList();
        else
            this.usedInInstancesAsynchronousActiveHigh = new ArrayList<>();

        if (json.get("used_in_instances_synchronous_active_low") != null)
            this.usedInInstancesSynchronousActiveLow = ((List<List<Map<String, Object>>>) json.get("used_in_instances_synchronous_active_low"))
                    .stream()
                    .map(scopes -> new YosysScopes(scopes.stream().map(scope -> new YosysScope(scope,
                                                                                               yosysBuildDir)).collect(Collectors.toList())))
                    .toList();
        else
            this.usedInInstancesSynchronousActiveLow = new ArrayList<>();

        if (json.get("used_in_instances_synchronous_active_high") != null)
            this.usedInInstancesSynchronousActiveHigh = ((List<List<Map<String, Object>>>) json.get("used_in_instances_synchronous_active_high"))
                    .stream()
                    .map(scopes -> new YosysScopes(scopes.stream().map(scope -> new YosysScope(scope,
                                                                                               yosysBuildDir)).collect(Collectors.toList())))
                    .toList();
        else
            this.usedInInstancesSynchronousActiveHigh = new ArrayList<>();

        // Joins the four lists in this order: asynchronous low, asynchronous high, synchronous
        // low, synchronous high. Scopes that appear in more than one list are kept each time.
        this.usedInInstances = new ArrayList<>();
        this.usedInInstances.addAll(this.usedInInstancesAsynchronousActiveLow);
        this.usedInInstances.addAll(this.usedInInstancesAsynchronousActiveHigh);
        this.usedInInstances.addAll(this.usedInInstancesSynchronousActiveLow);
        this.usedInInstances.addAll(this.usedInInstancesSynchronousActiveHigh);
    }


    public @Nullable Boolean global()
    {
        return this.global;
    }

    /**
     * Three-valued: null stays null, true gives false and false gives true.
     */
    public @Nullable Boolean local()
    {
        if (this.global == null)
            return null;
        return !this.global;
    }

    /**
     * These getters return the stored sets and lists themselves, not copies.
     */
    public Set<YosysFlipFlop> activeLowFFs()
    {
        return this.activeLowFFs;
    }

    public Set<YosysFlipFlop> activeHighFFs()
    {
        return this.activeHighFFs;
    }

    public Set<YosysFlipFlop> synchronousFFs()
    {
        return this.synchronousFFs;
    }

    public Set<YosysFlipFlop> asynchronousFFs()
    {
        return this.asynchronousFFs;
    }

    public boolean activeLow()
    {
        return this.activeLow;
    }

    public boolean activeHigh()
    {
        return this.activeHigh;
    }

    public boolean synchronous()
    {
        return this.synchronous;
    }

    public boolean asynchronous()
    {
        return this.asynchronous;
    }

    public List<YosysScopes> usedInInstancesAsynchronousActiveLow()
    {
        return this.usedInInstancesAsynchronousActiveLow;
    }

    public List<YosysScopes> usedInInstancesAsynchronousActiveHigh()
    {
        return this.usedInInstancesAsynchronousActiveHigh;
    }

    public List<YosysScopes> usedInInstancesSynchronousActiveLow()
    {
        return this.usedInInstancesSynchronousActiveLow;
    }

    public List<YosysScopes> usedInInstancesSynchronousActiveHigh()
    {
        return this.usedInInstancesSynchronousActiveHigh;
    }

    public List<YosysScopes> usedInInstances()
    {
        return this.usedInInstances;
    }
}
