/*
 * Reports each labelled cover cross whose label does not fully match the configurable regular
 * expression "format"; crosses without a label are never reported. retrieveIssues compiles the
 * pattern once per run and hands each label to check, which adds a precise issue on the label that
 * quotes both the label and the expression.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.CoverCross;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.CoverCrosses;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Checks the label of each cross against a regular expression; unlabelled ones are skipped.
 */
@Rule(key = "VERILOG050")
public class CrossNamingConventionCheck extends SlangCrossFileCheck implements CoverCrosses, HdlDesignerCheck {

  /**
   * The whole label must match one of two alternatives: a single lowercase letter, or lowercase
   * letters, then letters, digits or underscores, ending in a letter or digit. So "a" and "xy_1"
   * pass, while "a_" and "Xy" fail.
   */
  private static final String DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  private List<CoverCross> coverCrosses;

  @RuleProperty(key = "format", description = "Regular expression to match.\n"
      + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com", defaultValue = DEFAULT_FORMAT, type = "REGULAR_EXPRESSION")
  public String format = DEFAULT_FORMAT;

  @Override
  public void setCoverCrosses(List<CoverCross> coverCrosses) {
    this.coverCrosses = coverCrosses;
  }

  @Override
  public void retrieveIssues() {
    // Compiled on each run, so a changed format takes effect at the next run, and an invalid
    // expression throws PatternSyntaxException here. DOTALL lets "." match line breaks too.
    var pattern = Pattern.compile(format, Pattern.DOTALL);
    for (var declaration : coverCrosses) {
      SyntaxNode label = declaration.label();
      if (label != null) {
        check(pattern, label);
      }
    }
  }

  private void check(Pattern pattern, SyntaxNode name) {
    if (!pattern.matcher(name.spelling()).matches()) {
      issues().addPreciseIssue(name,
        String.format("Rename cross '%s' to match the following regular expression: %s", name.spelling(), format));
    }
  }
}
