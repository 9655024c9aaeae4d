/*
 * Pairs a scope's module description with an optional instance description, both built from
 * sub-maps of one JSON record.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysObject;

import java.util.Map;

import org.jspecify.annotations.Nullable;

public class YosysScope implements YosysObject {
    private final @Nullable YosysScopeInstance instance;
    private final YosysScopeModule module;

    public YosysScope(final Map<String, Object> json, final String yosysBuildDir) {
        // Instance is left null when the key is absent or holds JSON null. The module sub-map is
        // always parsed.
        this.instance = json.get("instance") != null ? new YosysScopeInstance((Map<String, Object>) json.get("instance"), yosysBuildDir) : null;
        this.module = new YosysScopeModule((Map<String, Object>) json.get("module"), yosysBuildDir);
    }

    public @Nullable YosysScopeInstance instance() {
        return instance;
    }

    public YosysScopeModule module() {
        return module;
    }
}
