/*
 * Reports when a clock management module and a reset management module are both recognised for the
 * analysed files but carry different module names, asking that they be merged. The setters must
 * run before retrieveIssues, which places the issue at the reset module's top module and adds both
 * module locations as labelled secondary locations. Only the canonical file set is kept; the plain
 * set passed to setFilesToAnalyze is discarded.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockManagementModuleAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetManagementModuleAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.visitors.FilesToAnalyzeAwareVisitor;
import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.objects.YosysClockManagementModule;
import com.briratec.yosys.objects.YosysResetManagementModule;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;

@Rule(key = "HDL1019")
public class ResetManagementClockManagementSameModuleCheck extends HdlCrossFileBugFinderCheck implements BugFinderClockManagementModuleAwareVisitor, BugFinderResetManagementModuleAwareVisitor, FilesToAnalyzeAwareVisitor {
	private YosysClockManagementModule clockManagementModule;
	private YosysResetManagementModule resetManagementModule;
	/**
	 * Set by setCanonicalFiles and passed to isCmm and isRmm to decide recognition.
	 */
	private CanonicalFiles filesToAnalyze;

	@Override
	public void setFilesToAnalyze(Set<File> filesToAnalyze) {

	}

	@Override
	public void setCanonicalFiles(CanonicalFiles filesToAnalyze) {
		this.filesToAnalyze = filesToAnalyze;
	}

	@Override
	public void setClockManagementModule(@Nullable YosysClockManagementModule clockManagementModule) {
		this.clockManagementModule = clockManagementModule;
	}

	@Override
	public void setResetManagementModule(@Nullable YosysResetManagementModule resetManagementModule) {
		this.resetManagementModule = resetManagementModule;
	}

	@Override
	public final void retrieveIssues() {
		// The null checks come first so that isCmm and isRmm are never called on a missing module;
		// both modules must also be recognised for these files before any comparison.
		if (this.clockManagementModule != null && this.clockManagementModule.isCmm(this.filesToAnalyze) && this.resetManagementModule != null && this.resetManagementModule.isRmm(this.filesToAnalyze)) {
			// Only the names are compared, so one module recognised as both yields no issue.
			if (!this.clockManagementModule.moduleName().equals(this.resetManagementModule.moduleName())) {
				this.issues().addPreciseIssue(
						this.resetManagementModule.topModule().location(),
						"Merge the clock management module and the reset management module into a single module.",
						List.of(
								new HdlIssueLocation(this.clockManagementModule.moduleLocation(), "Clock Management Module"),
								new HdlIssueLocation(this.resetManagementModule.moduleLocation(), "Reset Management Module")
						)
				);
			}
		}
	}
}
