/*
 * Checks every declared net name against the configurable format regular expression and reports
 * each name that does not fully match it. After setNetDeclarations has stored the declarations,
 * retrieveIssues compiles the pattern from format once per call.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.NetDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.NetDeclarations;

import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VERILOG016")
@SuppressWarnings("javaarchitecture:S7091")
public class NetNamingConventionCheck extends SlangCrossFileCheck implements NetDeclarations, HdlDesignerCheck {

  /**
   * Under matches() a name must fit one alternative as a whole. For example "a" and "data_bus0"
   * pass, while "Data" and "bus_" fail.
   */
  private static final String DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  private List<NetDeclaration> netDeclarations;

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
  public void setNetDeclarations(List<NetDeclaration> netDeclarations) {
    this.netDeclarations = netDeclarations;
  }

  @Override
  public void retrieveIssues() {
    Pattern pattern = Pattern.compile(format, Pattern.DOTALL);
    for (var netDeclaration : netDeclarations) {
      // Each name in a multi-name declaration is tested on its own, so only the names that fail
      // are flagged.
      for (var variable : netDeclaration.names()) {
        if (!pattern.matcher(variable.text()).matches()) {
          issues().addPreciseIssue(variable, String.format("Rename this net to match the following regular expression: %s", format));
        }
      }
    }
  }
}
