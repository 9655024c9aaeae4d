/*
 * Flags the clock management module when isCmm accepts it for the canonical analyzed files but it
 * is not instantiated in the top module. The candidate module and the canonical files arrive
 * through setters that must run before retrieveIssues. The issue is placed on the instance
 * location, not on the module declaration.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockManagementModuleAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.visitors.FilesToAnalyzeAwareVisitor;
import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.objects.YosysClockManagementModule;

import java.io.File;
import java.util.Set;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;

/**
 * <p>Clock Management Module (CMM) should be instantiated in the top module.</p>
 */
@Rule(
        key = "HDL1015"
)
public class ClockManagementModuleInstantiatedTopModuleCheck extends HdlCrossFileBugFinderCheck implements
        BugFinderClockManagementModuleAwareVisitor, FilesToAnalyzeAwareVisitor {

    /**
     * Null when no candidate module was supplied, which makes retrieveIssues a no-op.
     */
    private @Nullable YosysClockManagementModule clockManagementModule;
    private CanonicalFiles filesToAnalyze;

    /** {@inheritDoc} */
    @Override
    public void setClockManagementModule(final @Nullable YosysClockManagementModule clockManagementModule) {
        this.clockManagementModule = clockManagementModule;
    }

    @Override
    public void setFilesToAnalyze(Set<File> filesToAnalyze) {
        // No operation, we need the canonical file
    }

    @Override
    public void setCanonicalFiles(final CanonicalFiles filesToAnalyze) {
        this.filesToAnalyze = filesToAnalyze;
    }

    @Override
    public final void retrieveIssues() {
        // The conditions are evaluated left to right, so a null module stops at the first test. A
        // module that isCmm rejects is not reported here; that case is raised by
        // ClockManagementModuleCheck instead.
        if (clockManagementModule != null
                && clockManagementModule.isCmm(filesToAnalyze)
                && !clockManagementModule.instantiatedInTopModule()) {
            issues().addPreciseIssue(
                    clockManagementModule.instanceLocation(),
                    "Instantiate this clock management module in the top module.");
        }
    }
}
