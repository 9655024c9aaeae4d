/*
 * Reports each expr command whose arguments are not exactly one curly-braces block, then hands the
 * node back to the base visitor.
 */
package com.briratec.sonar.plugins.tcl.checks.active;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.parser.ExprTree;

import org.sonar.check.Rule;

/**
 * Curly braces around expr should always be added
 */
@Rule(key = "TCL021")
public class CurlyBracesExprCheck extends DoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  @Override
  public void visitExpr(ExprTree tree) {
    // Zero arguments, several arguments, or one argument of another kind all raise the issue. For
    // example, three arguments are reported even if one of them is braced.
    if (tree.arguments().size() != 1 || (tree.arguments().size() == 1 && !tree.arguments().get(0).is(TclTree.Kind.CURLY_BRACES_BLOCK))) {
      addPreciseIssue(tree, "Add curly braces around expression.");
    }
    // Passes the node on to the base visitor after the check, so the rest of the traversal is not
    // cut short here.
    super.visitExpr(tree);
  }

}
