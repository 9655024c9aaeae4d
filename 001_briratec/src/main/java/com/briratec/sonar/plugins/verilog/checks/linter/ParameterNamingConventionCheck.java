/*
 * Checks parameter names against a configurable regular expression, which is uppercase by default.
 * The setter keeps only declarations that have no keyword or the keyword parameter. retrieveIssues
 * compiles format once per call, tests every name of each kept declaration, and reports each
 * mismatch with the name and the expression.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.ParameterDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ParameterDeclarations;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VERILOG078")
@SuppressWarnings("javaarchitecture:S7091")
public class ParameterNamingConventionCheck extends SlangCrossFileCheck implements ParameterDeclarations, HdlDesignerCheck {

  /**
   * Under matches(), "WIDTH", "A" and "DATA_W8" pass, while "Width" and "DEPTH_" fail.
   */
  private static final String DEFAULT_FORMAT = "^[A-Z]|[A-Z]+[A-Z0-9_]*[A-Z0-9]+$";

  private List<ParameterDeclaration> parameterDeclarations;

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
  public void setParameterDeclarations(List<ParameterDeclaration> parameterDeclarations) {
    // Declarations whose keyword text is anything other than parameter, such as localparam, are
    // dropped here and never checked.
    this.parameterDeclarations = parameterDeclarations
      .stream()
      .filter(parameterDeclaration -> parameterDeclaration.keyword() == null || "parameter".equals(parameterDeclaration.keyword().text()))
      .toList();
  }

  @Override
  public void retrieveIssues() {
    var pattern = Pattern.compile(format, Pattern.DOTALL);
    for (var parameterDeclaration : parameterDeclarations) {
      // One declaration can name several parameters, and each one is reported separately.
      for (var name : parameterDeclaration.names()) {
        if (!pattern.matcher(name.text()).matches()) {
          issues()
            .addPreciseIssue(
              name,
              String.format("Rename parameter '%s' to match the following regular expression: %s", name.text(), format)
            );
        }
      }
    }
  }
}
