/*
 * Checks each package declaration's name against a configurable regular expression. The matching
 * and reporting happen in the inherited checkForNamingConventionIssue, which obtains the pattern
 * through getFormat.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.StandardNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.parser.PackageDeclarationTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL171")
public class PackageNamingConventionCheck extends StandardNamingConventionCheck implements HdlDesignerCheck {

  /**
   * When the whole name must match, this accepts a single lowercase letter such as "p", or a name
   * such as "my_pkg2". It rejects "My_pkg" and "pkg_".
   */
  private static final String DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  @RuleProperty(
    key = "format",
    description = "Regular expression to match." + "\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    defaultValue = DEFAULT_FORMAT,
    type = "REGULAR_EXPRESSION")
  private String format = DEFAULT_FORMAT;

  @Override
  public void visitPackageDeclaration(PackageDeclarationTree tree) {
    checkForNamingConventionIssue(tree);
    super.visitPackageDeclaration(tree);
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
