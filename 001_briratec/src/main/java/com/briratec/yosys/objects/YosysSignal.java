/*
 * Turns a signal's JSON record into an immutable value with a derived short name, optional
 * location, port flags and recursively parsed aliases. Identity rests on name, module and
 * location, which equals and hashCode both use.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jspecify.annotations.Nullable;

public class YosysSignal implements YosysObject {
    private final String name;
    private final @Nullable String hdlname;
    private final String shortName;
    private final YosysModule module;
    private final @Nullable YosysLocation location;
    private final List<YosysSignal> aliases;
    private final boolean outputPort;
    private final boolean inputPort;
    private final @Nullable String instancePath;

    public YosysSignal(final Map<String, Object> json, final String yosysBuildDir) {
        this.name = (String) json.get("name");
        this.hdlname = json.get("hdlname") != null ? (String) json.get("hdlname") : null;
        // Short name takes the text after the last dot, then drops any bit index. For example,
        // "top.u1.data[3]" becomes "data[3]" and then "data". A plain "clk" stays "clk".
        String sname = this.name;
        if (this.name.contains(".")) {
            final String[] splitName = this.name.split("\\.");
            sname = splitName[splitName.length - 1];
        }
        this.shortName = sname.split("\\[")[0];
        this.module = new YosysModule((Map<String, Object>) json.get("module"), yosysBuildDir);
        final Map<String, Object> yosysLocation = (Map<String, Object>) json.get("location");
        // The location map must be present, otherwise isEmpty throws. An empty map means the
        // signal has no source location.
        if (!yosysLocation.isEmpty()) {
            this.location = new YosysLocation(yosysLocation, yosysBuildDir);
        } else {
            this.location = null;
        }
        final List<YosysSignal> parsedAliases = new ArrayList<>();
        // Each alias is itself a full signal record and is parsed with this same constructor. The
        // copied list cannot be modified, and a missing or non-list value yields an empty list.
        if (json.get("aliases") instanceof List<?> aliasList) {
            for (final Object alias : aliasList) {
                parsedAliases.add(new YosysSignal((Map<String, Object>) alias, yosysBuildDir));
            }
        }
        this.aliases = List.copyOf(parsedAliases);
        // Only an actual Boolean true sets a flag. An absent key, null or any other value gives
        // false.
        this.outputPort = Boolean.TRUE.equals(json.get("outputPort"));
        this.inputPort = Boolean.TRUE.equals(json.get("inputPort"));
        String path = null;
        // The path is kept only when "instance" is a map whose "path" entry is a string. Otherwise
        // instancePath stays null.
        if (json.get("instance") instanceof Map<?, ?> instance && instance.get("path") instanceof String value) {
            path = value;
        }
        this.instancePath = path;
    }

    public String name() {
        return name;
    }

    public String hdlname() {
        return hdlname;
    }

    public String shortName() {
        return shortName;
    }

    public YosysModule module() {
        return module;
    }

    public @Nullable YosysLocation location() {
        return location;
    }

    public List<YosysSignal> aliases() {
        return aliases;
    }

    public boolean outputPort() {
        return outputPort;
    }

    public boolean inputPort() {
        return inputPort;
    }

    public @Nullable String instancePath() {
        return instancePath;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Location is compared too; two signals without a location match on it.
        if (o instanceof YosysSignal s) {
            boolean result = s.name().equals(name()) && s.module().equals(module());
            result = result && Objects.equals(s.location(), location());
            return result;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Location is mixed in only when present. This matches equals, because equal signals
        // either both lack a location or have equal ones.
        int result = 17;
        result = 31 * result + this.name.hashCode();
        if (this.location != null) {
            result = 31 * result + this.location.hashCode();
        }
        result = 31 * result + this.module.hashCode();
        return result;
    }
}
