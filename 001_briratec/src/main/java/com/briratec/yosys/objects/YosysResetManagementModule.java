/*
 * Wraps one reset-management-module record from a parsed JSON map into typed, read-only fields,
 * resolving locations against the build directory. The constructor must run before any accessor.
 * isRmm then combines the stored scope depth, the instance details and the caller's file set into
 * a single yes/no answer.
 */
package com.briratec.yosys.objects;

import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.interfaces.YosysObject;

import java.util.Map;

import org.jspecify.annotations.Nullable;

public class YosysResetManagementModule implements YosysObject {
    private final YosysModule topModule;
    private final boolean instantiatedInTopModule;
    private final boolean isTopModule;
    private final int nestedScopeCount;
    private final int logicCount;

    private @Nullable String instanceName;
    private @Nullable YosysLocation instanceLocation;
    private @Nullable String moduleName;
    private @Nullable YosysLocation moduleLocation;

    /**
     * A missing or mistyped required key fails here: casting null to boolean or int throws on
     * unboxing. A map of the wrong type throws a ClassCastException.
     */
    public YosysResetManagementModule(final Map<String, Object> json, final String yosysBuildDir) {
        this.topModule = new YosysModule((Map<String, Object>) json.get("top_module"), yosysBuildDir);
        this.isTopModule = (boolean) json.get("is_top_module");
        this.nestedScopeCount = (int) json.get("nested_scope_count");
        this.logicCount = (int) json.get("logic_count");
        // Instance and module details are read only for non-top modules. A top module leaves all
        // four nullable fields null and forces instantiatedInTopModule to false.
        if (!this.isTopModule) {
            this.instanceName = (String) ((Map<String, Object>) json.get("instantiation")).get("name");
            this.instanceLocation = new YosysLocation((Map<String, Object>) ((Map<String, Object>) json.get("instantiation"))
                    .get("location"), yosysBuildDir);
            this.moduleName = (String) ((Map<String, Object>) json.get("module")).get("name");
            this.moduleLocation = new YosysLocation((Map<String, Object>) ((Map<String, Object>) json.get("module"))
                    .get("location"), yosysBuildDir);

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
     * Returns false whenever instance details are absent, which is the case for every top module.
     * Otherwise it needs a nesting depth of 0 or 1 and the module's file in the given set. For
     * example, depth 2 gives false even when the file is listed.
     */
    public boolean isRmm(final CanonicalFiles filesToAnalyze) {
        if (instanceLocation == null || instanceName == null) {
            return false;
        }
        return nestedScopeCount <= 1
                && filesToAnalyze.contains(moduleLocation.file());
    }
}
