/*
 * Describes a module read from JSON: the top module, whether this one is the top, its nested scope
 * count and logic count, and, for non-top modules, the instance and module names and locations.
 * isCmm then combines these with the set of files under analysis into one yes-or-no answer. All
 * fields are fixed once the constructor returns.
 */
package com.briratec.yosys.objects;

import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.interfaces.YosysObject;

import java.util.Map;

import org.jspecify.annotations.Nullable;

public class YosysClockManagementModule implements YosysObject {

    private final YosysModule topModule;
    private final boolean instantiatedInTopModule;
    @Nullable private String instanceName;
    @Nullable private YosysLocation instanceLocation;

    @Nullable private String moduleName;
    @Nullable private YosysLocation moduleLocation;

    private final boolean isTopModule;
    private final int nestedScopeCount;
    private final int logicCount;

    public YosysClockManagementModule(Map<String, Object> json, String yosysBuildDir) {
        this.topModule = new YosysModule((Map<String, Object>) json.get("top_module"), yosysBuildDir);
        // These casts unbox, so a missing "is_top_module", "nested_scope_count" or "logic_count"
        // throws NullPointerException.
        this.isTopModule = (boolean) json.get("is_top_module");
        this.nestedScopeCount = (int) json.get("nested_scope_count");
        this.logicCount = (int) json.get("logic_count");
        // For the top module, the instance and module fields stay null and instantiatedInTopModule
        // is forced to false; otherwise the "instantiation" and "module" maps, each with a
        // "location", and the boolean flag are all required.
        if (!isTopModule) {
            this.instanceName = (String) ((Map<String, Object>) json.get("instantiation")).get("name");
            this.instanceLocation = new YosysLocation((Map<String, Object>) ((Map<String, Object>) json.get("instantiation")).get("location"), yosysBuildDir);
            this.moduleName = (String) ((Map<String, Object>) json.get("module")).get("name");
            this.moduleLocation = new YosysLocation((Map<String, Object>) ((Map<String, Object>) json.get("module")).get("location"), yosysBuildDir);
            this.instantiatedInTopModule = (boolean) json.get("instantiated_in_top_module");
        } else {
            this.instantiatedInTopModule = false;
        }
    }

    public YosysModule topModule() {
        return topModule;
    }

    public @Nullable String instanceName() {
        return instanceName;
    }

    public @Nullable YosysLocation instanceLocation() {
        return instanceLocation;
    }

    public @Nullable String moduleName() {
        return moduleName;
    }

    public @Nullable YosysLocation moduleLocation() {
        return moduleLocation;
    }

    public boolean instantiatedInTopModule() {
        return instantiatedInTopModule;
    }

    public boolean isTopModule() {
        return isTopModule;
    }

    public int nestedScopeCount() {
        return nestedScopeCount;
    }

    public int logicCount() {
        return logicCount;
    }

    /**
     * True only when an instance name and location exist, the nested scope count is at most 1, and
     * the module's file is among the files to analyse; for example, a count of 2 gives false. For
     * a top module instanceLocation is null, so evaluation stops before moduleLocation is read.
     */
    public boolean isCmm(CanonicalFiles filesToAnalyze) {
        return instanceLocation != null
                && instanceName != null
                && nestedScopeCount <= 1
                && filesToAnalyze.contains(moduleLocation.file());
    }
}
