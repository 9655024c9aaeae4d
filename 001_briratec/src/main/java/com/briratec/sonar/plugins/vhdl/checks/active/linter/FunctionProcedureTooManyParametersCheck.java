/*
 * Counts the parameters of every function and procedure specification and reports the subprogram
 * name when the count exceeds max. Both visit methods pass their tree to the same check and then
 * continue the traversal.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.MultipleDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationFunctionTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationProcedureTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationTree;

import java.util.List;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL317")
public class FunctionProcedureTooManyParametersCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final int DEFAULT_MAX_NUMBER_OF_PARAMETERS = 3;

  @RuleProperty(
    key = "max",
    description = "The maximum allowed number of parameters.",
    type = "INTEGER",
    defaultValue = "" + DEFAULT_MAX_NUMBER_OF_PARAMETERS)
  public int max = DEFAULT_MAX_NUMBER_OF_PARAMETERS;

  @Override
  public void visitFunctionSpecification(SubprogramSpecificationFunctionTree tree) {
    checkForIssue(tree);
    super.visitFunctionSpecification(tree);
  }

  @Override
  public void visitProcedureSpecification(SubprogramSpecificationProcedureTree tree) {
    checkForIssue(tree);
    super.visitProcedureSpecification(tree);
  }

  private void checkForIssue(SubprogramSpecificationTree tree) {
    // A specification without a parameter list has null parameters and is never reported.
    if (tree.parameters() != null) {
      // Identifiers are counted rather than declarations. "a, b : integer; c : bit" counts 3,
      // which is allowed under the default max of 3, while a fourth name would be reported.
      long count = tree.parameters().interfaces().stream()
        .map(MultipleDeclarationTree::identifiers)
        .mapToLong(List::size)
        .sum();
      // Only a count strictly above max is reported.
      if (count > max) {
        addPreciseIssue(tree.identifier(), String.format(
          "Too many parameters. Actual: %d. Allowed: %d. Split this subprogram into single-responsibility subprograms.", count, max));
      }
    }
  }
}
