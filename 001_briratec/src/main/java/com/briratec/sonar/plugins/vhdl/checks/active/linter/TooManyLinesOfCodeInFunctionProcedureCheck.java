/*
 * Counts the lines of code of each subprogram body. Above max, it reports at the function or
 * procedure keyword with the count and the limit. The walk then continues, so nested subprogram
 * bodies are measured on their own visit.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.measures.visitors.LinesOfCodeVisitor;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationFunctionTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationProcedureTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL018")
public class TooManyLinesOfCodeInFunctionProcedureCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  private static final int DEFAULT_MAX = 100;

  @RuleProperty(
    key = "max",
    description = "Maximum authorized lines of code in a function or procedure.",
    defaultValue = "" + DEFAULT_MAX)
  public int max = DEFAULT_MAX;

  @Override
  public void visitSubprogramBody(SubprogramBodyTree tree) {
    int linesOfCode = new LinesOfCodeVisitor(tree).getNumberOfLinesOfCode();
    // The test is strictly greater, so with the default 100 a body of 100 lines passes. One of 120
    // lines is reported with 120 and 100 in the message.
    if (linesOfCode > max) {
      // Any specification that is not a function specification is cast as a procedure
      // specification.
      VhdlTree keyword = tree.specification().is(VhdlTree.Kind.SUBPROGRAM_SPECIFICATION_FUNCTION)
        ? ((SubprogramSpecificationFunctionTree) tree.specification()).functionKeyword()
        : ((SubprogramSpecificationProcedureTree) tree.specification()).procedureKeyword();
      addPreciseIssue(keyword, String.format(
        "This %s has %d lines of code, which is greater than the %d authorized. Split it into smaller ones.",
        tree.specification().humanReadableKind(), linesOfCode, max));
    }
    super.visitSubprogramBody(tree);
  }
}
