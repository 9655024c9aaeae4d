/*
 * Holds a scope module's name and its module location, plus an architecture location that is kept
 * only when the JSON supplies a non-empty map for it.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysObject;

import java.util.Map;

import org.jspecify.annotations.Nullable;

public class YosysScopeModule implements YosysObject {
    private final YosysLocation moduleLocation;
    private final @Nullable YosysLocation architectureLocation;
    private final String name;

    public YosysScopeModule(final Map<String, Object> json, final String yosysBuildDir) {
        this.moduleLocation = new YosysLocation((Map<String, Object>) json.get("location"), yosysBuildDir);
        Map<String, Object> architectureLocation = ((Map<String, Object>) json.get("architecture_location"));
        // Both an absent map and an empty map count as "no architecture location". Callers must
        // therefore null-check architectureLocation().
        if (architectureLocation != null && !architectureLocation.isEmpty()) {
            this.architectureLocation = new YosysLocation(architectureLocation, yosysBuildDir);
        } else {
            this.architectureLocation = null;
        }
        this.name = (String) json.get("name");
    }

    public YosysLocation moduleLocation() {
        return moduleLocation;
    }

    public @Nullable YosysLocation architectureLocation() {
        return architectureLocation;
    }

    public String name() {
        return name;
    }
}
