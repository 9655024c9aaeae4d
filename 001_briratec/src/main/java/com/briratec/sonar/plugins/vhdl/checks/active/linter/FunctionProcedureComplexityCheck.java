/*
 * Measures each subprogram body's complexity as the number of nodes a ComplexityVisitor collects.
 * It reports bodies above max on their function or procedure keyword, with one "+1" secondary
 * location per counted node, so the user can see what adds to the score.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.measures.visitors.ComplexityVisitor;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationFunctionTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationProcedureTree;

import java.util.List;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL226")
public class FunctionProcedureComplexityCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final int DEFAULT_MAX = 10;

  @RuleProperty(
    key = "max",
    description = "The maximum authorized complexity for function/procedure.",
    defaultValue = "" + DEFAULT_MAX)
  public int max = DEFAULT_MAX;

  @Override
  public void visitSubprogramBody(SubprogramBodyTree tree) {
    checkForIssue(tree);
  }

  private void checkForIssue(SubprogramBodyTree tree) {
    // The list size is the complexity, and the same nodes become the secondary locations, so the
    // count in the message always matches the number of markers.
    List<VhdlTree> complexityNodes = new ComplexityVisitor(tree).getComplexityNodes();
    // The comparison is strictly greater, so with the default of 10, a body with 10 nodes passes
    // and one with 11 is reported.
    if (complexityNodes.size() > max) {
      VhdlInternalSyntaxToken issueLocation;
      // Any specification that is not a function specification is treated as a procedure
      // specification, and its procedure keyword is used as the location.
      if (tree.specification().is(VhdlTree.Kind.SUBPROGRAM_SPECIFICATION_FUNCTION)) {
        issueLocation = ((SubprogramSpecificationFunctionTree) tree.specification()).functionKeyword();
      } else {
        issueLocation = ((SubprogramSpecificationProcedureTree) tree.specification()).procedureKeyword();
      }
      addPreciseIssue(issueLocation,
        String.format(
          "Refactor this %s to make it simpler to understand. " +
            "Actual complexity (%d) is greater than the maximum authorized complexity (%d).",
          tree.specification().humanReadableKind(), complexityNodes.size(), max),
        complexityNodes.stream().map(n -> new HdlIssueLocation(n, "+1")).toList());
    }
  }
}
