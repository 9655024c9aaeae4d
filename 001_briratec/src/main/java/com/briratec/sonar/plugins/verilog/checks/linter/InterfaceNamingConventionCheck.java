/*
 * Reports every interface whose identifier does not fully match the configurable format regular
 * expression, compiling the pattern once per retrieveIssues call.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.InterfaceDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.InterfaceDeclarations;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/** Interface identifiers shall match the specified regular expression. */
@Rule(key = "VERILOG036")
public class InterfaceNamingConventionCheck extends SlangCrossFileCheck
    implements InterfaceDeclarations, HdlDesignerCheck {

  /**
   * With matches() the whole name must fit one alternative: a single lowercase letter, or a
   * lowercase start followed by lowercase letters, digits or underscores and ending in a lowercase
   * letter or digit. So a and fifo_if pass, while a_ and Fifo fail.
   */
  private static final String DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  private List<InterfaceDeclaration> interfaceDeclarations;

  @RuleProperty(
      key = "format",
      description =
          "Regular expression to match.\n"
              + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
      type = "REGULAR_EXPRESSION",
      defaultValue = DEFAULT_FORMAT)
  private String format = DEFAULT_FORMAT;

  @Override
  public void setInterfaceDeclarations(List<InterfaceDeclaration> interfaceDeclarations) {
    this.interfaceDeclarations = interfaceDeclarations;
  }

  @Override
  public void retrieveIssues() {
    // DOTALL lets a dot in the pattern also match line terminators, and matches() below requires
    // the entire identifier to match, not just a substring.
    Pattern pattern = Pattern.compile(format, Pattern.DOTALL);
    interfaceDeclarations.forEach(
        d -> {
          if (!pattern.matcher(d.identifier().text()).matches()) {
            issues()
                .addPreciseIssue(
                    d.identifier(),
                    String.format(
                        "Rename this interface to match the following regular expression: %s",
                        format));
          }
        });
  }
}
