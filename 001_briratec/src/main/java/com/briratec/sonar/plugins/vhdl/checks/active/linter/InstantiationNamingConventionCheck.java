/*
 * Checks each component instantiation label against the format regular expression, after every
 * literal {COMPONENT_NAME} in it is replaced by the instantiated unit's name as written. With the
 * default format and a unit named fifo, the pattern becomes "^i_fifo_[0-9]+$": the label i_fifo_0
 * passes and u_fifo_0 is reported.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.ComponentInstantiationStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.IndexedNameTree;
import com.briratec.sonar.plugins.vhdl.parser.NameTree;
import com.briratec.sonar.plugins.vhdl.parser.SelectedNameTree;
import com.briratec.sonar.plugins.vhdl.parser.SimpleNameTree;
import com.briratec.utils.LintyException;

import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL173")
public class InstantiationNamingConventionCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final String DEFAULT_FORMAT = "^i_{COMPONENT_NAME}_[0-9]+$";

  @RuleProperty(
    key = "format",
    description = "Regular expression for the instance name to match.\n" +
      "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com\n" +
      "Add the following pattern into your regular expression to match the entity/component/configuration name: {COMPONENT_NAME}\n",
    type = "REGULAR_EXPRESSION",
    defaultValue = DEFAULT_FORMAT)
  public String format = DEFAULT_FORMAT;

  @Override
  public void visitComponentInstantiationStatement(ComponentInstantiationStatementTree tree) {
    // The name is inserted without escaping and so becomes part of the expression; the pattern is
    // compiled per instantiation because it differs per unit.
    String processedRegularExpression = format.replace("{COMPONENT_NAME}", getComponentName(tree.instantiatedUnit().name()));

    Pattern pattern = Pattern.compile(processedRegularExpression, Pattern.DOTALL);
    // matches() requires the whole label to fit, and the comparison is case-sensitive.
    if (!pattern.matcher(tree.label().text()).matches()) {
      addPreciseIssue(tree.label(),
        String.format("Rename this instance to match the following regular expression: %s", processedRegularExpression));
    }
  }

  /**
   * Takes the unit name from a simple name's identifier, from the first token of an indexed name's
   * prefix, or from a selected name's suffix. For example, work.fifo gives fifo. Any other shape
   * throws a LintyException naming this rule.
   */
  private String getComponentName(NameTree tree) {
    if (tree.is(VhdlTree.Kind.SIMPLE_NAME)) {
      return ((SimpleNameTree) tree).identifier().text();
    } else if (tree.is(VhdlTree.Kind.INDEXED_NAME)) {
      return ((IndexedNameTree) tree).prefix().firstToken().text();
    } else if (tree.is(VhdlTree.Kind.SELECTED_NAME)) {
      if (((SelectedNameTree) tree).suffix().is(VhdlTree.Kind.SIMPLE_NAME)) {
        return ((SelectedNameTree) tree).suffix().firstToken().text();
      } else if (((SelectedNameTree) tree).suffix().is(VhdlTree.Kind.INDEXED_NAME)) {
        return ((IndexedNameTree) ((SelectedNameTree) tree).suffix()).prefix().firstToken().text();
      }
    }

    throw new LintyException("Rule VHDL173: Unsupported component type => " + tree);
  }
}
