/*
 * Shared base for domain objects built from one JSON map: a name, an optional location, a list of
 * origins, optional counts and percentage, and the flip-flops and other sinks the domain reaches.
 * Subclasses call this constructor first and then derive views from the parsed lists, as
 * YosysClockDomain does with usedInFFs. Equality and hashing rest only on location, so a domain
 * without one equals only itself.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysClockOrResetOrEnableDomainOrigin;
import com.briratec.yosys.interfaces.YosysLocationInterface;
import com.briratec.yosys.interfaces.YosysObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

public abstract class YosysClockOrResetOrEnableDomain implements YosysObject, YosysLocationInterface {

    private final String name;
    private final @Nullable YosysLocation location;
    private final List<YosysClockOrResetOrEnableDomainOrigin> origins;
    private final @Nullable Integer flipFlops;
    private final @Nullable Integer modules;
    private final @Nullable Double percentageFlipFlops;
    private final List<YosysFlipFlop> usedInFFs;
    private final List<YosysCellSink> notUsedInFFs;

    public YosysClockOrResetOrEnableDomain(Map<String, Object> json, String yosysBuildDir) {
        this.name = (String) json.get("name");
        Map<String, Object> yosysLocation = (Map<String, Object>) json.get("location");
        // The "location" key must hold a map; an empty map, not a missing key, marks the absence
        // of a location.
        if (!yosysLocation.isEmpty()) {
            this.location = new YosysLocation(yosysLocation, yosysBuildDir);
        } else {
            this.location = null;
        }
        this.origins = new ArrayList<>();
        // Each origin's "type" picks its class: FLIP_FLOP_OUTPUT becomes a flip-flop origin, both
        // port kinds share the port class, and CONSTANT becomes a constant origin. valueOf throws
        // IllegalArgumentException on an unknown name and NullPointerException on a missing one.
        for (Map<String, Object> origin : (List<Map<String, Object>>) json.get("origins")) {
            String type = (String) origin.get("type");
            if (ClockOrResetOrEnableDomainOriginType.FLIP_FLOP_OUTPUT == ClockOrResetOrEnableDomainOriginType.valueOf(type)) {
                this.origins.add(new YosysResetClockDomainOriginAsFlipFlop(origin, yosysBuildDir));
            } else if (ClockOrResetOrEnableDomainOriginType.TOP_LEVEL_PORT == ClockOrResetOrEnableDomainOriginType.valueOf(type)
                    || ClockOrResetOrEnableDomainOriginType.BLACKBOX_PORT == ClockOrResetOrEnableDomainOriginType.valueOf(type)) {
                this.origins.add(new YosysResetClockDomainOriginAsPort(origin, yosysBuildDir));
            } else if (ClockOrResetOrEnableDomainOriginType.CONSTANT == ClockOrResetOrEnableDomainOriginType.valueOf(type)) {
                this.origins.add(new YosysResetClockDomainOriginAsConstant(origin));
            }

        }
        // Either count may be absent, giving null; a value that is not an Integer throws
        // ClassCastException.
        this.flipFlops = (Integer) json.get("number_of_flip_flops");
        this.modules = (Integer) json.get("number_of_modules");
        Object percentage = json.get("percentage_of_flip_flops");
        if (percentage == null) {
            this.percentageFlipFlops = null;
        } else {
            // Accepts an Integer or a BigDecimal and widens both to double, so 50 becomes 50.0 and
            // 12.5 stays 12.5; any other type throws ClassCastException.
            this.percentageFlipFlops = percentage instanceof Integer ? (double) (Integer) percentage : ((BigDecimal) percentage).doubleValue();
        }
        // A missing "used_in_ffs" gives a mutable empty list, while a present one becomes an
        // unmodifiable list through toList().
        if (json.get("used_in_ffs") != null) {
            this.usedInFFs = ((List<Map<String, Object>>) json.get("used_in_ffs")).stream().map((ff) -> new YosysFlipFlop(ff, yosysBuildDir)).toList();
        } else {
            this.usedInFFs = new ArrayList<>();
        }
        // Required key: unlike "used_in_ffs", a missing "not_used_in_ffs" throws
        // NullPointerException when its stream is taken.
        this.notUsedInFFs = ((List<Map<String, Object>>) json.get("not_used_in_ffs")).stream().map((sink) -> new YosysCellSink(sink, yosysBuildDir)).toList();
    }

    public String name() {
        return this.name;
    }

    @Override
    public @Nullable YosysLocation location() {
        return this.location;
    }

    public List<YosysClockOrResetOrEnableDomainOrigin> origins() {
        return this.origins;
    }

    public @Nullable Integer flipFlops() {
        return this.flipFlops;
    }

    public @Nullable Double percentageFlipFlops() {
        return this.percentageFlipFlops;
    }

    public @Nullable Integer modules() {
        return this.modules;
    }

    public List<YosysFlipFlop> usedInFFs() {
        return this.usedInFFs;
    }

    public List<YosysCellSink> notUsedInFFs() {
        return this.notUsedInFFs;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof YosysClockOrResetOrEnableDomain d) {
            // Two domains that both lack a location are unequal unless they are the same object;
            // since the check is on this base type, a clock domain and another subclass with equal
            // locations also compare equal.
            if (d.location() != null && location != null) {
                return d.location().equals(location());
            } else return false;
        } else return false;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Every domain with no location hashes to 17, which keeps hashCode consistent with equals.
        if (location != null) result = 31 * result + location.hashCode();
        return result;
    }
}
