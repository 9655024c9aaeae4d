/*
 * Holds one enable usage from the JSON, converted once in the constructor: its name, a polarity,
 * the module, an optional source location and the public wires tied to it. belongsToFile compares
 * the location's file with a given file by canonical path, so a usage without a location never
 * belongs to any file.
 */
package com.briratec.yosys.objects;

import com.briratec.utils.FileUtils;
import com.briratec.yosys.helpers.enable.EnablePolarity;
import com.briratec.yosys.interfaces.YosysLocationInterface;
import com.briratec.yosys.interfaces.YosysModuleInterface;
import com.briratec.yosys.interfaces.YosysObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/**
 * One use of an enable signal in a module (per-usage model, like {@link YosysResetUsage}). An
 * enable built from several signals has a name containing '$' and no polarity.
 */
public class YosysEnableUsage implements YosysObject, YosysModuleInterface, YosysLocationInterface {

    private final String name;
    private final EnablePolarity polarity;
    private final YosysModule module;
    private final boolean multipleSignalsInvolved;
    private final List<YosysSignal> relatedPublicWires;
    private final @Nullable YosysLocation location;

    public YosysEnableUsage(Map<String, Object> json, String yosysBuildDir) {
        name = (String) json.get("name");
        // Any '$' anywhere in the name counts, and in that case the polarity key is not read at
        // all.
        multipleSignalsInvolved = name.contains("$");
        if (multipleSignalsInvolved) {
            polarity = EnablePolarity.UNDEFINED;
        } else {
            // Here the polarity key must hold a boolean: true gives ACTIVE_HIGH, false gives
            // ACTIVE_LOW, and a missing key fails on unboxing.
            polarity = (boolean) json.get("polarity") ? EnablePolarity.ACTIVE_HIGH : EnablePolarity.ACTIVE_LOW;
        }
        module = new YosysModule((Map<String, Object>) json.get("module"), yosysBuildDir);
        Map<String, Object> yosysLocation = (Map<String, Object>) json.get("location");
        // An empty map becomes a null location; the key itself must be present.
        location = yosysLocation.isEmpty() ? null : new YosysLocation(yosysLocation, yosysBuildDir);
        relatedPublicWires = ((List<Map<String, Object>>) json.get("public_wires"))
                .stream().map(o -> new YosysSignal(o, yosysBuildDir)).toList();
    }

    public String name() {
        return name;
    }

    public EnablePolarity polarity() {
        return polarity;
    }

    @Override
    public YosysModule module() {
        return module;
    }

    @Override
    public @Nullable YosysLocation location() {
        return location;
    }

    public boolean multipleSignalsInvolved() {
        return multipleSignalsInvolved;
    }

    public List<YosysSignal> relatedPublicWires() {
        return relatedPublicWires;
    }

    /**
     * Canonical paths are compared, so a file reached through a link or another relative path
     * still matches.
     */
    public boolean belongsToFile(File file) {
        return location != null && FileUtils.equals(location.file(), file);
    }
}
