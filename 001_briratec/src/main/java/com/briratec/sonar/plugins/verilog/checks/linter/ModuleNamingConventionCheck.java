/*
 * Reports each supplied module declaration whose name does not fully match the configurable format
 * regular expression.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.ModuleDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ModuleDeclarations;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * {@code linter} mode rule for naming convention of a module declaration.
 */
@Rule(key = "VERILOG024")
public class ModuleNamingConventionCheck extends SlangCrossFileCheck implements ModuleDeclarations, HdlDesignerCheck {

  /**
   * Under full matching, the default accepts either a single lowercase letter or a name that
   * starts with lowercase letters and ends in a lowercase letter or digit: a and ab_1 pass, while
   * ab_ and 1ab fail.
   */
  private static final String DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  private List<ModuleDeclaration> moduleDeclarations;

  @RuleProperty(
    key = "format",
    description = "Regular expression to match.\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    defaultValue = DEFAULT_FORMAT,
    type = "REGULAR_EXPRESSION")
  public String format = DEFAULT_FORMAT;

  @Override
  public void setModuleDeclarations(List<ModuleDeclaration> moduleDeclarations) {
    this.moduleDeclarations = moduleDeclarations;
  }

  @Override
  public void retrieveIssues() {
    // Compiled on each call with DOTALL; matches requires the whole identifier to fit, and the
    // message quotes both the name and the pattern.
    Pattern pattern = Pattern.compile(format, Pattern.DOTALL);
    for (ModuleDeclaration m : moduleDeclarations) {
      if (!pattern.matcher(m.identifier().text()).matches()) {
        issues().addPreciseIssue(
            m.identifier(),
            String.format("Rename module '%s' to match the following regular expression: %s", m.identifier().text(), format));
      }
    }
  }
}
