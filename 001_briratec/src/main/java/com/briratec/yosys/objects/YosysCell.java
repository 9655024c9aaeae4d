/*
 * Builds a cell from a JSON map: name and type strings, its YosysModule from the nested "module"
 * map, an optional chain of scopes and an optional location. Identity rests only on location:
 * equals and hashCode ignore name, type, module and scopes. A cell without a location therefore
 * equals only itself.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysLocationInterface;
import com.briratec.yosys.interfaces.YosysModuleInterface;
import com.briratec.yosys.interfaces.YosysObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;

public class YosysCell implements YosysObject, YosysModuleInterface, YosysLocationInterface {

    private final String name;
    private final String type;
    private final @Nullable YosysScopes scopes;
    private final YosysModule module;
    private final @Nullable YosysLocation location;

    public YosysCell(Map<String, Object> json, String yosysBuildDir) {
        this.name = (String) json.get("name");
        this.type = (String) json.get("type");
        this.module = new YosysModule((Map<String, Object>) json.get("module"), yosysBuildDir);
        // A missing "scope" key leaves scopes null; otherwise each list entry becomes one
        // YosysScope, kept in list order.
        if (json.get("scope") != null) {
            this.scopes = new YosysScopes(((List<Map<String, Object>>) json.get("scope")).stream().map((scope) -> new YosysScope(scope, yosysBuildDir)).collect(Collectors.toList()));
        } else {
            this.scopes = null;
        }
        Map<String, Object> yosysLocation = (Map<String, Object>) json.get("location");
        // The "location" key must hold a map: an empty map means no location, while a missing key
        // makes isEmpty throw.
        if (!yosysLocation.isEmpty()) {
            this.location = new YosysLocation(yosysLocation, yosysBuildDir);
        } else {
            this.location = null;
        }
    }

    public String name() {
        return this.name;
    }

    public String type() {
        return this.type;
    }

    public @Nullable YosysScopes scopes() {
        return this.scopes;
    }

    /**
     * Drops one leading "$" and upper-cases the rest, so "$dff" becomes "DFF" and "lut4" becomes
     * "LUT4".
     */
    public String beautifulType() {
        return this.type.startsWith("$") ? this.type.substring(1).toUpperCase() : this.type.toUpperCase();
    }

    @Override
    public YosysModule module() {
        return this.module;
    }

    @Override
    public @Nullable YosysLocation location() {
        return this.location;
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof YosysCell c) {
            // Two cells that both lack a location are unequal unless they are the same object.
            if (c.location() != null && location != null) {
                return c.location().equals(location());
            } else return false;
        } else return false;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Every cell with no location hashes to 17, consistent with equals.
        if (location != null) result = 31 * result + location.hashCode();
        return result;
    }
}
