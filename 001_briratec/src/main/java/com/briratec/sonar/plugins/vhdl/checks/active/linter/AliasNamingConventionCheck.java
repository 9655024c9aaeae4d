/*
 * Runs the inherited naming-convention check on each alias declaration. The pattern comes from the
 * configurable format rule property and is exposed through getFormat and setFormat.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.StandardNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.parser.AliasDeclarationTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL181")
public class AliasNamingConventionCheck extends StandardNamingConventionCheck implements HdlDesignerCheck {
  public static final String DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  @RuleProperty(
    key = "format",
    description = "Regular expression to match.\n"
      + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = AliasNamingConventionCheck.DEFAULT_FORMAT)
  private String format = AliasNamingConventionCheck.DEFAULT_FORMAT;

  @Override
  public void visitAliasDeclaration(AliasDeclarationTree tree) {
    checkForNamingConventionIssue(tree);
    // Calling super continues the traversal into the declaration's children.
    super.visitAliasDeclaration(tree);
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
