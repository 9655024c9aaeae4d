/*
 * Checks that a recognised reset management module is named to match a configurable regular
 * expression, and reports the module's declaration otherwise. The setters run before
 * retrieveIssues, which compiles the pattern and tests the module name.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetManagementModuleAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.visitors.FilesToAnalyzeAwareVisitor;
import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.objects.YosysResetManagementModule;

import java.io.File;
import java.util.Set;
import java.util.regex.Pattern;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "HDL1020")
public class ResetManagementModuleNamingConventionCheck extends HdlCrossFileBugFinderCheck implements BugFinderResetManagementModuleAwareVisitor, FilesToAnalyzeAwareVisitor {
	/**
	 * Default pattern; only the exact name "rmm" matches it.
	 */
	private static final String DEFAULT_FORMAT = "^rmm$";

	@Nullable
	private YosysResetManagementModule resetManagementModule;
	private CanonicalFiles filesToAnalyze;

	@RuleProperty(
			key = "format",
			description = "Regular expression to match for reset management module.\n" +
					"See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
			type = "REGULAR_EXPRESSION",
			defaultValue = ResetManagementModuleNamingConventionCheck.DEFAULT_FORMAT)
	public String format = DEFAULT_FORMAT;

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
		// DOTALL lets "." also match line breaks. Compilation happens before the null check, so an
		// invalid pattern throws PatternSyntaxException even when no module exists.
		Pattern p = Pattern.compile(this.format, Pattern.DOTALL);

		// matches() tests the whole name, so "rmm_top" fails the default pattern and is reported,
		// while an unrecognised module is never checked.
		if (this.resetManagementModule != null && this.resetManagementModule.isRmm(this.filesToAnalyze) && !p.matcher(this.resetManagementModule.moduleName()).matches()) {
			this.issues().addPreciseIssue(
					this.resetManagementModule.moduleLocation(),
					String.format("Rename this reset management module to match the following regular expression: %s", this.format)
			);
		}
	}
}
