/*
 * Walks the design hierarchy from its top instance and reports each instance, with a module in an
 * analyzed file, that instantiates more distinct modules than the configurable max. Recursion
 * continues only through such instances, so subtrees below a module outside the analyzed files are
 * neither checked nor entered. Each issue carries one secondary location per instantiated module:
 * at the module itself when it is analyzed, and at the instance otherwise. setDesignHierarchy and
 * setCanonicalFiles must run before retrieveIssues.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.DesignHierarchyInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderDesignHierarchyAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.designhierarchy.DesignHierarchy;
import com.briratec.sonar.plugins.hdl.designhierarchy.Instance;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.visitors.FilesToAnalyzeAwareVisitor;
import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.objects.YosysLocation;

import java.io.File;
import java.util.Set;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1012")
public class TooManyModulesInstantiatedCheck extends HdlCrossFileBugFinderCheck implements BugFinderDesignHierarchyAwareVisitor, FilesToAnalyzeAwareVisitor {

    private DesignHierarchy hierarchy;

    /**
     * Consulted by analyzes, it decides both whether an instance is checked and whether recursion
     * continues into it.
     */
    private CanonicalFiles analyzedFiles;

    private static final int DEFAULT_MAX = 4;

    @Override
    public void setDesignHierarchy(DesignHierarchyInterface hierarchy) {
        this.hierarchy = (DesignHierarchy) hierarchy;
    }

    @Override
    public void setFilesToAnalyze(Set<File> filesToAnalyze) {
    }

    @RuleProperty(
            key = "max",
            description = "Maximum number of allowed dependencies",
            type = "INTEGER",
            defaultValue = "" + DEFAULT_MAX)
    private int max = DEFAULT_MAX;

    @Override
    public void setCanonicalFiles(CanonicalFiles analyzedFiles) {
        this.analyzedFiles = analyzedFiles;
    }

    @Override
    public final void retrieveIssues() {
        checkForIssue(hierarchy.top());
    }

    private void checkForIssue(Instance instance) {
        if (analyzes(instance.module().location())) {
            Set<com.briratec.sonar.plugins.hdl.designhierarchy.Module> instantiatedModules = instance.instantiatedModules();
            // With the default max of 4, an instance instantiating five distinct modules is
            // reported with "Actual: 5. Allowed: 4"; exactly four is accepted.
            if (instantiatedModules.size() > max) {
                issues().addPreciseIssue(
                        instance.location(),
                        String.format("Reduce the number of dependent modules. Actual: %d. Allowed: %d",
                                instantiatedModules.size(), max),
                        instantiatedModules.stream()
                                .map(i -> {
                                    // A module not located in an analyzed file is still listed,
                                    // labelled with its name plus " (not in source code)" and
                                    // placed at the instance location.
                                    if (analyzes(i.location())) return new HdlIssueLocation(i.location(), i.name());
                                    else return new HdlIssueLocation(instance.location(), i.name() + " (not in source code)");
                                })
                                .toList());
            }

            // Depth-first recursion over the child instances; it sits inside the analyzes branch,
            // so it stops at the first module that is not analyzed.
            instance.instantiates().forEach(this::checkForIssue);
        }
    }

    /**
     * A null location counts as not analyzed, which also stops recursion for modules that lack
     * location data.
     */
    private boolean analyzes(@Nullable YosysLocation location) {
        return location != null && analyzedFiles.contains(location.file());
    }
}
