/*
 * Reports a signal, constant or variable identifier whose line equals that of the identifier
 * visited just before it, across all three declaration kinds. A single field tracks the last seen
 * line for the whole design file and is reset at each file start. The visit methods share one
 * helper.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.ConstantDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.MultipleDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SignalDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.VariableDeclarationTree;

import org.sonar.check.Rule;

/**
 * Reports each signal, constant or variable declared on the line of the previous one, whether
 * in the same declaration ("signal a, b : bit;") or in another one.
 */
@Rule(key = "VHDL023")
public class MultipleDeclarationsSameLineCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  /**
   * Line of the last declared identifier seen, or -1 before any.
   */
  private int previousLine;

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    // Resetting per file stops the first declaration of a file from matching the last line of the
    // previous file. Line numbers are never -1, so nothing matches initially.
    previousLine = -1;
    super.visitDesignFile(tree);
  }

  @Override
  public void visitSignalDeclaration(SignalDeclarationTree tree) {
    // Each visitor calls check before super, so identifiers are compared in traversal order.
    check(tree);
    super.visitSignalDeclaration(tree);
  }

  @Override
  public void visitConstantDeclaration(ConstantDeclarationTree tree) {
    check(tree);
    super.visitConstantDeclaration(tree);
  }

  @Override
  public void visitVariableDeclaration(VariableDeclarationTree tree) {
    check(tree);
    super.visitVariableDeclaration(tree);
  }

  private void check(MultipleDeclarationTree tree) {
    for (IdentifierTree identifier : tree.identifiers()) {
      // For "signal a, b : bit; constant c : integer := 0;" on one line, a is not reported, but b
      // and c are.
      if (identifier.line() == previousLine) {
        addPreciseIssue(identifier, "Move this declaration to its own line.");
      }
      // Updated for every identifier, reported or not, so only the first on a line escapes.
      previousLine = identifier.line();
    }
  }
}
