/*
 * Reports every signal declaration that has a package declaration among its ancestors. The issue
 * is placed on the "signal" keyword, and traversal then continues normally.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.SignalDeclarationTree;

import org.sonar.check.Rule;

/**
 * Reports signals declared in a package, which every unit using the package shares.
 */
@Rule(key = "VHDL040")
public class GlobalSignalCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  @Override
  public void visitSignalDeclaration(SignalDeclarationTree tree) {
    // The ancestor test looks at any depth, not just the direct parent.
    if (tree.hasAncestor(VhdlTree.Kind.PACKAGE_DECLARATION)) {
      // Anchoring on the keyword gives a short issue span even for long declarations.
      addPreciseIssue(tree.signalKeyword(), "Move this global signal out of the package.");
    }
    // Lets nested nodes still be visited.
    super.visitSignalDeclaration(tree);
  }
}
