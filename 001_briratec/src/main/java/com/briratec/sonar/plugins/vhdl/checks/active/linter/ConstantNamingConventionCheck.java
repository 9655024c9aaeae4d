/*
 * Enforces a configurable regular expression on constant declaration names. The matching and
 * reporting come from the inherited checkForNamingConventionIssue. This class supplies the
 * expression through getFormat and setFormat and hands each constant declaration to that check
 * before traversal continues.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.StandardNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.parser.ConstantDeclarationTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL117")
public class ConstantNamingConventionCheck extends StandardNamingConventionCheck implements HdlDesignerCheck {

  private static final String DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";
  /**
   * The configured expression is held privately and is reachable by the inherited naming logic
   * only through the getFormat and setFormat overrides.
   */
  @RuleProperty(
          key = "format",
          description = "Regular expression to match." +
                  "\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
          type = "REGULAR_EXPRESSION",
          defaultValue = DEFAULT_FORMAT)
  private String format = DEFAULT_FORMAT;

  @Override
  public void visitConstantDeclaration(ConstantDeclarationTree tree) {
    checkForNamingConventionIssue(tree);
    super.visitConstantDeclaration(tree);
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
