/*
 * Applies a configurable naming pattern to subtype declarations. The test itself is done by the
 * shared naming-convention base class, which reads the pattern through getFormat.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.StandardNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeDeclarationTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL004")
public class SubtypeNamingConventionCheck extends StandardNamingConventionCheck implements HdlDesignerCheck {

  /**
   * Two alternatives: a lone lowercase letter, or lowercase letters, then any letters, digits or
   * underscores, ending in a letter or digit, such as word_t.
   */
  private static final String DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  @RuleProperty(
    key = "format",
    description = "Regular expression to match.\n"
      + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = DEFAULT_FORMAT)
  private String format = DEFAULT_FORMAT;

  @Override
  public void visitSubtypeDeclaration(SubtypeDeclarationTree tree) {
    checkForNamingConventionIssue(tree);
    super.visitSubtypeDeclaration(tree);
  }

  @Override
  public String getFormat() {
    return format;
  }

  @Override
  public void setFormat(String format) {
    // Replaces the pattern used by every later check.
    this.format = format;
  }
}
