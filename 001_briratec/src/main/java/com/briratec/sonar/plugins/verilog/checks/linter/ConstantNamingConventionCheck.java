/*
 * Receives data declarations through a setter and keeps only those carrying a modifier whose text
 * is exactly "const". It checks each declarator's identifier against the format compiled once per
 * retrieveIssues call, reporting mismatches on the name.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.DataDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.DataDeclarations;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Checks the names declared by "const" data declarations (constants) against a regular expression.
 */
@Rule(key = "VERILOG076")
public class ConstantNamingConventionCheck extends SlangCrossFileCheck implements DataDeclarations, HdlDesignerCheck {

  /**
   * Same two-branch shape as the lowercase defaults, but uppercase. The whole spelling must fit
   * one branch, so "A" and "MAX_1" pass, while "Max" and "MAX_" fail.
   */
  private static final String DEFAULT_FORMAT = "^[A-Z]|[A-Z]+[A-Z0-9_]*[A-Z0-9]+$";

  private List<DataDeclaration> dataDeclarations;

  @RuleProperty(key = "format", description = "Regular expression to match.\n"
      + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com", defaultValue = DEFAULT_FORMAT, type = "REGULAR_EXPRESSION")
  public String format = DEFAULT_FORMAT;

  @Override
  public void setDataDeclarations(List<DataDeclaration> dataDeclarations) {
    this.dataDeclarations = dataDeclarations;
  }

  @Override
  public void retrieveIssues() {
    var pattern = Pattern.compile(format, Pattern.DOTALL);
    for (var declaration : dataDeclarations) {
      // A modifier text of "Const" or "static" does not qualify. Every declarator of a qualifying
      // declaration is checked on its own, so "const int A = 1, b = 2" reports only b.
      if (declaration.modifiers().stream().anyMatch(m -> "const".equals(m.text()))) {
        for (var declarator : declaration.declarators()) {
          check(pattern, declarator.identifier());
        }
      }
    }
  }

  private void check(Pattern pattern, SyntaxNode name) {
    // matches() applies the pattern to the whole spelling; with the default, "MAXv" fails because
    // its last character is lowercase.
    if (!pattern.matcher(name.spelling()).matches()) {
      issues().addPreciseIssue(name,
        String.format("Rename constant '%s' to match the following regular expression: %s", name.spelling(), format));
    }
  }
}
