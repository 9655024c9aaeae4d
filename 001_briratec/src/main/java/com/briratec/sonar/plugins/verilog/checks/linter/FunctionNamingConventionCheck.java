/*
 * Flags each function whose name does not fully match the configurable format regex, reporting on
 * the identifier with the name and pattern in the message. setFunctionDeclarations must run before
 * retrieveIssues.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.FunctionDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.FunctionDeclarations;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VERILOG062")
public class FunctionNamingConventionCheck extends SlangCrossFileCheck implements FunctionDeclarations,
    HdlDesignerCheck {

  /**
   * Alternation binds loosest and matches() tests the whole name, so a name passes as a single
   * lowercase letter, or as lowercase letters followed by a run that ends in a lowercase letter or
   * digit: f and get_val2 pass, get_ and Get fail.
   */
  private static final String DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  private List<FunctionDeclaration> functionDeclarations;
  @RuleProperty(key = "format", description = "Regular expression to match.\n"
      + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com", defaultValue = DEFAULT_FORMAT, type = "REGULAR_EXPRESSION")
  public String format = DEFAULT_FORMAT;

  @Override
  public void setFunctionDeclarations(List<FunctionDeclaration> functionDeclarations) {
    this.functionDeclarations = functionDeclarations;
  }

  @Override
  public void retrieveIssues() {
    // Compiled once per run from the current property value, so an invalid user regex throws
    // PatternSyntaxException here before any function is checked.
    var pattern = Pattern.compile(format, Pattern.DOTALL);
    for (var declaration : functionDeclarations) {
      // The spelling string is what gets tested, while the identifier node is kept as the issue
      // location.
      var name = declaration.identifier().spelling();
      if (!pattern.matcher(name).matches()) {
        issues().addPreciseIssue(declaration.identifier(),
          String.format("Rename function '%s' to match the following regular expression: %s", name, format));
      }
    }
  }
}
