/*
 * Receives coverpoints through a setter, compiles the format once per retrieveIssues call, and
 * checks only coverpoints that carry a label. A label whose spelling does not fully match is
 * reported on the label node.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.Coverpoint;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.Coverpoints;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Checks the label of each coverpoint against a regular expression; unlabelled ones are skipped.
 */
@Rule(key = "VERILOG049")
public class CoverpointNamingConventionCheck extends SlangCrossFileCheck implements Coverpoints, HdlDesignerCheck {

  /**
   * The whole label must fit either ^[a-z] or [a-z]+[a-z0-9_]*[a-z0-9]+$. So "x" and "cp_addr"
   * pass, while "CpAddr" and "cp_" fail.
   */
  private static final String DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  private List<Coverpoint> coverpoints;

  @RuleProperty(key = "format", description = "Regular expression to match.\n"
      + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com", defaultValue = DEFAULT_FORMAT, type = "REGULAR_EXPRESSION")
  public String format = DEFAULT_FORMAT;

  @Override
  public void setCoverpoints(List<Coverpoint> coverpoints) {
    this.coverpoints = coverpoints;
  }

  @Override
  public void retrieveIssues() {
    var pattern = Pattern.compile(format, Pattern.DOTALL);
    for (var declaration : coverpoints) {
      SyntaxNode label = declaration.label();
      // A coverpoint without a label has nothing to name-check, so it is skipped rather than
      // passed to check.
      if (label != null) {
        check(pattern, label);
      }
    }
  }

  private void check(Pattern pattern, SyntaxNode name) {
    // The full spelling must match; a partial match inside the label does not count.
    if (!pattern.matcher(name.spelling()).matches()) {
      issues().addPreciseIssue(name,
        String.format("Rename coverpoint '%s' to match the following regular expression: %s", name.spelling(), format));
    }
  }
}
