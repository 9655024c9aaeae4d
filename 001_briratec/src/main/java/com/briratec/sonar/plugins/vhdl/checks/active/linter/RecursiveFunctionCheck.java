package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramBodyTree;

import org.sonar.check.Rule;

/**
 * Reports the calls a function or procedure makes to itself: any use of its own name in its
 * statements. Overloads of the same name are not told apart.
 */
@Rule(key = "VHDL051")
public class RecursiveFunctionCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  @Override
  public void visitSubprogramBody(SubprogramBodyTree tree) {
    String name = tree.specification().designator().text();
    if (tree.statementPart() != null) {
      for (VhdlTree identifier : tree.statementPart().allChildren(VhdlTree.Kind.IDENTIFIER)) {
        if (identifier.toString().equalsIgnoreCase(name)) {
          addPreciseIssue(identifier,
            "Refactor this " + tree.specification().humanReadableKind() + " to not call itself recursively.");
        }
      }
    }
    super.visitSubprogramBody(tree);
  }
}
