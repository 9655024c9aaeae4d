/*
 * Holds one clock usage read from a JSON map: the constructor converts each key into a typed field
 * once, and the accessors only return those fields. Nested maps become YosysModule, YosysLocation
 * and YosysSignal objects, each built with the same build directory, which is passed on to them.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.helpers.clock.ClockCellType;
import com.briratec.yosys.helpers.clock.ClockDirection;
import com.briratec.yosys.interfaces.YosysLocationInterface;
import com.briratec.yosys.interfaces.YosysModuleInterface;
import com.briratec.yosys.interfaces.YosysObject;

import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/**
 * One use of a clock signal by a flip-flop or memory cell of a module (per-usage model, like
 * {@link YosysResetUsage}).
 */
public class YosysClockUsage implements YosysObject, YosysModuleInterface, YosysLocationInterface {

    private final String name;
    private final ClockCellType cellType;
    private final ClockDirection direction;
    private final YosysModule module;
    private final @Nullable YosysLocation location;
    private final List<YosysSignal> sourceSignals;

    public YosysClockUsage(Map<String, Object> json, String yosysBuildDir) {
        name = (String) json.get("name");
        // Any cell_type other than "memory", including a missing one, gives FLIP_FLOP.
        cellType = ClockCellType.fromValue((String) json.get("cell_type"));
        // Only the exact string "rising" gives RISING; any other value, including a missing key,
        // is taken as FALLING.
        direction = "rising".equals(json.get("direction")) ? ClockDirection.RISING : ClockDirection.FALLING;
        module = new YosysModule((Map<String, Object>) json.get("module"), yosysBuildDir);
        Map<String, Object> yosysLocation = (Map<String, Object>) json.get("location");
        // An empty location map means no source position, so location() returns null. The key
        // itself must be present, because the map is dereferenced here.
        location = yosysLocation.isEmpty() ? null : new YosysLocation(yosysLocation, yosysBuildDir);
        // Each source signal map becomes a YosysSignal, in array order, and Stream.toList makes
        // the list unmodifiable.
        sourceSignals = ((List<Map<String, Object>>) json.get("source_signals"))
                .stream().map(s -> new YosysSignal(s, yosysBuildDir)).toList();
    }

    public String name() {
        return name;
    }

    public ClockCellType cellType() {
        return cellType;
    }

    public ClockDirection direction() {
        return direction;
    }

    @Override
    public YosysModule module() {
        return module;
    }

    @Override
    public @Nullable YosysLocation location() {
        return location;
    }

    public List<YosysSignal> sourceSignals() {
        return sourceSignals;
    }
}
