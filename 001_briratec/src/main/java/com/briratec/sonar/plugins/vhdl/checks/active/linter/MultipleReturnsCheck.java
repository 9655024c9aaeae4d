/*
 * Reports each subprogram body whose own statements hold two or more return statements. The issue
 * sits on its function or procedure keyword, and every counted return is listed as a secondary
 * location. Each body is judged on its own visit, and then the walk continues, so nested
 * subprogram bodies are judged separately.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationFunctionTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationProcedureTree;

import java.util.List;
import java.util.Set;

import org.sonar.check.Rule;

/**
 * Reports functions and procedures with more than one "return" statement. Returns of nested
 * subprograms count for those only.
 */
@Rule(key = "VHDL047")
public class MultipleReturnsCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  @Override
  public void visitSubprogramBody(SubprogramBodyTree tree) {
    // The second set names the kind the search stops at, so returns inside a nested subprogram
    // body are left for that body's own visit.
    List<VhdlTree> returns = tree.allChildren(Set.of(VhdlTree.Kind.RETURN_STATEMENT), Set.of(VhdlTree.Kind.SUBPROGRAM_BODY));
    // One return passes; two or more are reported.
    if (returns.size() > 1) {
      // Any specification that is not a function specification is cast as a procedure
      // specification.
      VhdlTree keyword = tree.specification().is(VhdlTree.Kind.SUBPROGRAM_SPECIFICATION_FUNCTION)
        ? ((SubprogramSpecificationFunctionTree) tree.specification()).functionKeyword()
        : ((SubprogramSpecificationProcedureTree) tree.specification()).procedureKeyword();
      // With three returns the message reads "from 3 to 1", and three secondary locations labelled
      // "Return" are attached.
      addPreciseIssue(keyword,
        String.format("Reduce the number of \"return\" statements of this %s from %d to 1.", tree.specification().humanReadableKind(), returns.size()),
        returns.stream().map(r -> new HdlIssueLocation(r, "Return")).toList());
    }
    // Continuing the walk is what lets nested subprogram bodies reach this method.
    super.visitSubprogramBody(tree);
  }
}
