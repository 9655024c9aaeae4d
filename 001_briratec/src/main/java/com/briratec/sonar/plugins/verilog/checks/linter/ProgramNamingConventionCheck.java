/*
 * Reports each program declaration whose name does not fully match the configurable regular
 * expression "format". retrieveIssues compiles the pattern once per run and passes each
 * declaration's identifier node to check, which adds a precise issue on that name quoting the name
 * and the expression.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.ProgramDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ProgramDeclarations;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Checks the name of each program declaration against a regular expression.
 */
@Rule(key = "VERILOG035")
public class ProgramNamingConventionCheck extends SlangCrossFileCheck implements ProgramDeclarations, HdlDesignerCheck {

  /**
   * Same two-branch default as the other naming rules: one lowercase letter alone, or a lowercase
   * start and a lowercase-letter-or-digit end with letters, digits or underscores between.
   */
  private static final String DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  private List<ProgramDeclaration> programDeclarations;

  @RuleProperty(key = "format", description = "Regular expression to match.\n"
      + "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com", defaultValue = DEFAULT_FORMAT, type = "REGULAR_EXPRESSION")
  public String format = DEFAULT_FORMAT;

  @Override
  public void setProgramDeclarations(List<ProgramDeclaration> programDeclarations) {
    this.programDeclarations = programDeclarations;
  }

  @Override
  public void retrieveIssues() {
    // An invalid expression set by the user throws PatternSyntaxException here, before any
    // declaration is checked.
    var pattern = Pattern.compile(format, Pattern.DOTALL);
    for (var declaration : programDeclarations) {
      check(pattern, declaration.identifier());
    }
  }

  private void check(Pattern pattern, SyntaxNode name) {
    // matches() requires the whole spelling to match, not just a part: with the default, "prog1"
    // passes but "prog_" fails because its last character must be a letter or digit.
    if (!pattern.matcher(name.spelling()).matches()) {
      issues().addPreciseIssue(name,
        String.format("Rename program '%s' to match the following regular expression: %s", name.spelling(), format));
    }
  }
}
