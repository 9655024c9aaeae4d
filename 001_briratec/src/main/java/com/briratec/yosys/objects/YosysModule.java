package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysLocationInterface;
import com.briratec.yosys.interfaces.YosysObject;

import java.util.Map;

import org.jspecify.annotations.Nullable;

/**
 * A Yosys module. The full name carries the parameter suffix, e.g. "fifo(WIDTH=8)", and is the key
 * of the module in design.json; the name does not.
 */
public class YosysModule implements YosysObject, YosysLocationInterface {

    private final String name;
    private final String fullName;
    private final @Nullable String library;
    private final boolean blackbox;
    private final @Nullable YosysLocation location;
    private final @Nullable YosysLocation architectureLocation;

    public YosysModule(Map<String, Object> json, String yosysBuildDir) {
        this.name = (String) json.get("name");
        // Without a full name the module has no parameter suffix.
        this.fullName = json.get("full_name") != null ? (String) json.get("full_name") : this.name;
        this.library = (String) json.get("library");
        this.blackbox = Boolean.TRUE.equals(json.get("blackbox"));
        this.location = location(json.get("location"), yosysBuildDir);
        this.architectureLocation = location(json.get("architecture_location"), yosysBuildDir);
    }

    /**
     * An absent or empty map means no location.
     */
    private static @Nullable YosysLocation location(@Nullable Object json, String yosysBuildDir) {
        if (json instanceof Map<?, ?> map && !map.isEmpty()) {
            return new YosysLocation((Map<String, Object>) map, yosysBuildDir);
        }
        return null;
    }

    public String name() {
        return name;
    }

    public String fullName() {
        return fullName;
    }

    public @Nullable String library() {
        return library;
    }

    public boolean blackbox() {
        return blackbox;
    }

    @Override
    public @Nullable YosysLocation location() {
        return location;
    }

    /**
     * Location of the VHDL architecture; null for Verilog modules.
     */
    public @Nullable YosysLocation architectureLocation() {
        return architectureLocation;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        return o instanceof YosysModule m && m.fullName.equals(fullName);
    }

    @Override
    public int hashCode() {
        return fullName.hashCode();
    }
}
