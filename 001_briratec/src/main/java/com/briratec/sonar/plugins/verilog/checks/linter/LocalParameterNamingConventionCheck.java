/*
 * Reports local parameter names that do not fully match the configurable format regular
 * expression. The setter keeps only declarations whose keyword is localparam, and retrieveIssues
 * tests every name a declaration introduces, since one declaration can name several parameters.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.ParameterDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ParameterDeclarations;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/** Local parameter identifiers shall match the specified regular expression. */
@Rule(key = "VERILOG077")
public class LocalParameterNamingConventionCheck extends SlangCrossFileCheck
    implements ParameterDeclarations, HdlDesignerCheck {

  /**
   * Under matches() a name must be a single uppercase letter, or start uppercase and end in an
   * uppercase letter or digit with uppercase letters, digits or underscores between. So W and
   * DATA_W2 pass, while W_ and Data fail.
   */
  private static final String DEFAULT_FORMAT = "^[A-Z]|[A-Z]+[A-Z0-9_]*[A-Z0-9]+$";

  private List<ParameterDeclaration> parameterDeclarations;

  @RuleProperty(
      key = "format",
      description =
          "Regular expression to match.\n"
              + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
      defaultValue = DEFAULT_FORMAT,
      type = "REGULAR_EXPRESSION")
  public String format = DEFAULT_FORMAT;

  @Override
  public void setParameterDeclarations(List<ParameterDeclaration> parameterDeclarations) {
    this.parameterDeclarations =
        parameterDeclarations.stream()
            .filter(d -> d.keyword() != null && "localparam".equals(d.keyword().text()))
            .toList();
  }

  @Override
  public void retrieveIssues() {
    var pattern = Pattern.compile(format, Pattern.DOTALL);
    for (var declaration : parameterDeclarations) {
      for (SyntaxNode name : declaration.names()) {
        if (!pattern.matcher(name.text()).matches()) {
          issues()
              .addPreciseIssue(
                  name,
                  String.format(
                      "Rename this local parameter to match the following regular expression: %s",
                      format));
        }
      }
    }
  }
}
