/*
 * Reports each package whose identifier text does not fully match the configurable format regular
 * expression, and quotes both the name and the expression in the message. retrieveIssues reads the
 * declarations stored by setPackageDeclarations and compiles format afresh on every call.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.PackageDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.PackageDeclarations;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VERILOG039")
@SuppressWarnings("javaarchitecture:S7091")
public class PackageNamingConventionCheck extends SlangCrossFileCheck implements PackageDeclarations, HdlDesignerCheck {

  /**
   * Under matches() the whole name must fit one alternative. For example "pkg" and "axi_pkg2"
   * pass, while "Pkg" and "my_pkg_" fail.
   */
  private static final String DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  private List<PackageDeclaration> packageDeclarations;

  @RuleProperty(
    key = "format",
    description = """
      Regular expression to match.
      See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com""",
    defaultValue = DEFAULT_FORMAT,
    type = "REGULAR_EXPRESSION"
  )
  public String format = DEFAULT_FORMAT;

  @Override
  public void setPackageDeclarations(List<PackageDeclaration> packageDeclarations) {
    this.packageDeclarations = packageDeclarations;
  }

  @Override
  public void retrieveIssues() {
    // DOTALL only changes what the dot matches, and the default expression has no dot, so it
    // matters only for custom formats.
    var pattern = Pattern.compile(format, Pattern.DOTALL);
    for (var packageDeclaration : packageDeclarations) {
      if (!pattern.matcher(packageDeclaration.identifier().text()).matches()) {
        issues().addPreciseIssue(
          packageDeclaration.identifier(),
          String.format(
            "Rename package '%s' to match the following regular expression: %s",
            packageDeclaration.identifier().text(),
            format
          )
        );
      }
    }
  }
}
