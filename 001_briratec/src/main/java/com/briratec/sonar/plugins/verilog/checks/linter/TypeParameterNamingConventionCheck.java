/*
 * Reports each type parameter name that does not fully match the configurable regular expression
 * "format". retrieveIssues compiles the pattern once per run and walks every name of every
 * declaration. It passes each name to check, which adds a precise issue on that name quoting it
 * and the expression.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.TypeParameterDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.TypeParameterDeclarations;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Checks each name of a type parameter declaration against a regular expression.
 */
@Rule(key = "VERILOG079")
public class TypeParameterNamingConventionCheck extends SlangCrossFileCheck implements TypeParameterDeclarations, HdlDesignerCheck {

  /**
   * Uppercase counterpart of the other naming defaults: "T" and "WIDTH_T" pass, while "T_" fails
   * on its trailing underscore and "Type" fails on its lowercase letters.
   */
  private static final String DEFAULT_FORMAT = "^[A-Z]|[A-Z]+[A-Z0-9_]*[A-Z0-9]+$";

  private List<TypeParameterDeclaration> typeParameterDeclarations;

  @RuleProperty(key = "format", description = "Regular expression to match.\n"
      + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com", defaultValue = DEFAULT_FORMAT, type = "REGULAR_EXPRESSION")
  public String format = DEFAULT_FORMAT;

  @Override
  public void setTypeParameterDeclarations(List<TypeParameterDeclaration> typeParameterDeclarations) {
    this.typeParameterDeclarations = typeParameterDeclarations;
  }

  @Override
  public void retrieveIssues() {
    var pattern = Pattern.compile(format, Pattern.DOTALL);
    for (var declaration : typeParameterDeclarations) {
      // One declaration can introduce several type parameters, and each name is checked and
      // reported separately.
      for (SyntaxNode name : declaration.names()) {
        check(pattern, name);
      }
    }
  }

  private void check(Pattern pattern, SyntaxNode name) {
    // Only the spelling is matched; an invalid user expression has already thrown when the pattern
    // was compiled.
    if (!pattern.matcher(name.spelling()).matches()) {
      issues().addPreciseIssue(name,
        String.format("Rename type parameter '%s' to match the following regular expression: %s", name.spelling(), format));
    }
  }
}
