/*
 * Applies a configurable regular expression to the name of each function specification. The
 * matching and the issue are left to the inherited checkForNamingConventionIssue, which reads the
 * pattern through getFormat.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.StandardNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationFunctionTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL130")
public class FunctionNamingConventionCheck extends StandardNamingConventionCheck implements HdlDesignerCheck {

  private static final String DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  @RuleProperty(
    key = "format",
    description = "Regular expression to match.\n" +
      "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = DEFAULT_FORMAT)
  private String format = DEFAULT_FORMAT;

  @Override
  public void visitFunctionSpecification(SubprogramSpecificationFunctionTree tree) {
    checkForNamingConventionIssue(tree);
    // Continues the traversal so that nested trees are visited as well.
    super.visitFunctionSpecification(tree);
  }

  @Override
  public String getFormat() {
    return format;
  }

  @Override
  public void setFormat(String format) {
    this.format = format;
  }
}
