/*
 * Reports a clock management module that the analysis supplied but that isCmm does not accept for
 * the canonical set of analyzed files. The framework passes in the clock domains, the candidate
 * module and the canonical files through the setters, and retrieveIssues reads all three, so every
 * setter must run first. The issue sits on the top module's location. Its flows are built by the
 * clock domains for that same location.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.clockdomain.ClockDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockManagementModuleAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.clock.ClockDomains;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.visitors.FilesToAnalyzeAwareVisitor;
import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.objects.YosysClockManagementModule;

import java.io.File;
import java.util.Set;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;

/**
 * <p>Clock Management Module (CMM) are modules that should generate clocks for the entire design. All
 * clock buses should be generated within a unique CMM.</p>
 */
@Rule(
        key = "HDL1013"
)
public class ClockManagementModuleCheck extends HdlCrossFileBugFinderCheck implements
        BugFinderClockDomainsAwareVisitor, BugFinderClockManagementModuleAwareVisitor, FilesToAnalyzeAwareVisitor {

    private ClockDomains clockDomains;
    /**
     * Null when no candidate module was supplied; retrieveIssues then raises nothing.
     */
    private @Nullable YosysClockManagementModule clockManagementModule;
    private CanonicalFiles filesToAnalyze;

    @Override
    public void setClockDomains(final ClockDomainsInterface clockDomains) {
        // The cast accepts only the ClockDomains implementation, so any other
        // ClockDomainsInterface fails here with a ClassCastException.
        this.clockDomains = (ClockDomains) clockDomains;
    }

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
        // The null test comes first, so isCmm and topModule are never called on a missing module.
        // The clock domains are only consulted once an issue is actually raised.
        if (clockManagementModule != null && !clockManagementModule.isCmm(filesToAnalyze)) {
            issues().addPreciseIssueWithFlows(
                    clockManagementModule.topModule().location(),
                    "All clocks should be generated within a unique clock management module.",
                    clockDomains.flows(new HdlIssueLocation(clockManagementModule.topModule().location())));
        }
    }
}
