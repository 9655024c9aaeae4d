/*
 * Checks the clock management module's name against a configurable regular expression, which by
 * default is exactly "cmm". Only a module that is present and accepted by isCmm for the canonical
 * analyzed files is checked. The issue lands on the module declaration and quotes the pattern. The
 * setters must run before retrieveIssues.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockManagementModuleAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.visitors.FilesToAnalyzeAwareVisitor;
import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.objects.YosysClockManagementModule;

import java.io.File;
import java.util.Set;
import java.util.regex.Pattern;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * <p>Clock Management Module (CMM) naming convention.</p>
 */
@Rule(
        key = "HDL1014"
)
public class ClockManagementModuleNamingConventionCheck extends HdlCrossFileBugFinderCheck implements
        BugFinderClockManagementModuleAwareVisitor, FilesToAnalyzeAwareVisitor {

    /**
     * Anchored at both ends, so only the exact name passes; for example "cmm_top" is reported.
     */
    private static final String DEFAULT_FORMAT = "^cmm$";

    /**
     * Public so the rule engine can overwrite it with a user-supplied value. A value that is not a
     * valid expression makes Pattern.compile in retrieveIssues throw PatternSyntaxException.
     */
    @RuleProperty(
            key = "format",
            description = "Regular expression to match for clock management module.\n"
                    + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
            type = "REGULAR_EXPRESSION",
            defaultValue = DEFAULT_FORMAT
    )
    public String format = DEFAULT_FORMAT;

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
        // The pattern is compiled on every call and before the null test, so a bad format fails
        // even when there is no module. DOTALL lets '.' also match line terminators, and matches()
        // requires the whole name to match.
        Pattern pattern = Pattern.compile(format, Pattern.DOTALL);
        if (clockManagementModule != null
                && clockManagementModule.isCmm(filesToAnalyze)
                && !pattern.matcher(clockManagementModule.moduleName()).matches()) {
            issues().addPreciseIssue(
                    clockManagementModule.moduleLocation(),
                    String.format("Rename this clock management module to match the following regular expression: %s", format));
        }
    }
}
