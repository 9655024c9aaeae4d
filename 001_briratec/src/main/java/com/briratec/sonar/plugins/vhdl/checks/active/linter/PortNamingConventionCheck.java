/*
 * Checks each port name against a regular expression chosen by the port's mode. visitPortClause
 * walks the six entries of PORT_MODES, asks the clause for the identifiers of each mode, and looks
 * up the public field named after that mode by reflection to get its pattern. The mode strings and
 * the field names must therefore stay in step.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.PortClauseTree;
import com.briratec.utils.LintyException;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL118")
public class PortNamingConventionCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  /**
   * The null entry covers ports declared without a mode and is mapped to the "none" field. The
   * other five strings double as field names.
   */
  private static final List<String> PORT_MODES = Arrays.asList(null, "in", "out", "inout", "buffer", "linkage");

  private static final String DEFAULT_FORMAT = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  @RuleProperty(
    key = "in",
    description = "Regular expression to match for \"in\" mode ports." + "\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    defaultValue = DEFAULT_FORMAT,
    type = "REGULAR_EXPRESSION")
  public String in = DEFAULT_FORMAT;

  @RuleProperty(
    key = "out",
    description = "Regular expression to match for \"out\" mode ports." + "\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    defaultValue = DEFAULT_FORMAT,
    type = "REGULAR_EXPRESSION")
  public String out = DEFAULT_FORMAT;

  @RuleProperty(
    key = "inout",
    description = "Regular expression to match for \"inout\" mode ports." + "\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    defaultValue = DEFAULT_FORMAT,
    type = "REGULAR_EXPRESSION")
  public String inout = DEFAULT_FORMAT;

  @RuleProperty(
    key = "buffer",
    description = "Regular expression to match for \"buffer\" mode ports." + "\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    defaultValue = DEFAULT_FORMAT,
    type = "REGULAR_EXPRESSION")
  public String buffer = DEFAULT_FORMAT;

  @RuleProperty(
    key = "linkage",
    description = "Regular expression to match for \"linkage\" mode ports." + "\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    defaultValue = DEFAULT_FORMAT,
    type = "REGULAR_EXPRESSION")
  public String linkage = DEFAULT_FORMAT;

  @RuleProperty(
    key = "none",
    description = "Regular expression to match for ports with no defined mode." + "\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    defaultValue = DEFAULT_FORMAT,
    type = "REGULAR_EXPRESSION")
  public String none = DEFAULT_FORMAT;

  @Override
  public void visitPortClause(PortClauseTree tree) {
    // for each mode (none, in, out, inout, buffer and linkage)
    for (String mode : PORT_MODES) {
      // visit port declarations for a given mode
      for (IdentifierTree identifier : tree.identifiers(mode != null ? Set.of(mode) : null)) {
        Pattern pattern;
        try {
          // the field named after the mode holds its regular expression
          pattern = Pattern.compile((String) this.getClass().getField(mode != null ? mode : "none").get(this), Pattern.DOTALL);
        } catch (NoSuchFieldException | IllegalAccessException e) {
          throw new LintyException("Rule vhdl:VHDL118: Unknown \"" + mode + "\" mode", e);
        }

        // matches() needs the whole name to fit. With the default pattern, "a" and "clk_in" pass,
        // while "Clk" and "clk_" are reported.
        if (!pattern.matcher(identifier.text()).matches()) {
          addPreciseIssue(identifier, String.format("Rename this port to match the following regular expression: %s", pattern.pattern()));
        }
      }
    }
    // super continues the traversal below the port clause.
    super.visitPortClause(tree);
  }

}
