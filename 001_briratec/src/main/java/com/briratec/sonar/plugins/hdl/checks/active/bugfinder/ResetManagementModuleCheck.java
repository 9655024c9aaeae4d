/*
 * Reports a reset management module candidate that isRmm rejects for the analysed files, meaning
 * resets are not produced in one dedicated module. The issue is placed at the candidate's top
 * module, and every reset domain flow is attached so the scattered reset sources are visible.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.resetdomain.ResetDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetManagementModuleAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.reset.ResetDomains;
import com.briratec.sonar.plugins.hdl.visitors.FilesToAnalyzeAwareVisitor;
import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.objects.YosysResetManagementModule;

import java.io.File;
import java.util.Set;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;

@Rule(key = "HDL1018")
public class ResetManagementModuleCheck extends HdlCrossFileBugFinderCheck implements BugFinderResetDomainsAwareVisitor, BugFinderResetManagementModuleAwareVisitor, FilesToAnalyzeAwareVisitor {
	private ResetDomains resetDomains;
	/**
	 * Null when no candidate was found; the check then reports nothing.
	 */
	@Nullable
	private YosysResetManagementModule resetManagementModule;
	/**
	 * Canonical files from setCanonicalFiles; the plain set from setFilesToAnalyze is dropped.
	 */
	private CanonicalFiles filesToAnalyze;

	@Override
	public void setResetDomains(ResetDomainsInterface resetDomains) {
		this.resetDomains = (ResetDomains)resetDomains;
	}

	@Override
	public void setResetManagementModule(@Nullable YosysResetManagementModule resetManagementModule) {
		this.resetManagementModule = resetManagementModule;
	}

	@Override
	public void setFilesToAnalyze(Set<File> filesToAnalyze) {

	}

	@Override
	public void setCanonicalFiles(CanonicalFiles filesToAnalyze) {
		this.filesToAnalyze = filesToAnalyze;
	}

	@Override
	public final void retrieveIssues() {
		// The issue is raised only for an existing candidate that fails the test, never when the
		// candidate is absent.
		if (this.resetManagementModule != null && !this.resetManagementModule.isRmm(this.filesToAnalyze)) {
			// resetDomains must already be injected, or flows is called on null.
			this.issues().addPreciseIssueWithFlows(
					this.resetManagementModule.topModule().location(),
					"All resets should be generated within a unique reset management module.",
					this.resetDomains.flows()
			);
		}
	}
}
