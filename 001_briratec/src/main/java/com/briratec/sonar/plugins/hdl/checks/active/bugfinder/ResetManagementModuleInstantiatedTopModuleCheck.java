/*
 * Reports a recognised reset management module that the top module does not instantiate, placing
 * the issue at the module's instance location. The setters must run before retrieveIssues; only
 * the canonical file set is used to decide recognition.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetManagementModuleAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.visitors.FilesToAnalyzeAwareVisitor;
import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.objects.YosysResetManagementModule;

import java.io.File;
import java.util.Set;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;

@Rule(key = "HDL1021")
public class ResetManagementModuleInstantiatedTopModuleCheck extends HdlCrossFileBugFinderCheck implements BugFinderResetManagementModuleAwareVisitor, FilesToAnalyzeAwareVisitor {
	@Nullable
	private YosysResetManagementModule resetManagementModule;
	private CanonicalFiles filesToAnalyze;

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
		// The checks short-circuit in order: absent module, then a module not recognised for these
		// files, and only then the instantiation test, so an unrecognised module is never
		// reported.
		if (this.resetManagementModule != null && this.resetManagementModule.isRmm(this.filesToAnalyze) && !this.resetManagementModule.instantiatedInTopModule()) {
			this.issues().addPreciseIssue(
					this.resetManagementModule.instanceLocation(),
					"Instantiate this reset management module in the top module."
			);
		}
	}
}
