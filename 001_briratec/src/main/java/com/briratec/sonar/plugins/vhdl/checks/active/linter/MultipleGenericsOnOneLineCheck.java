/*
 * Reports generics whose identifier sits on the same line as the one before it within the same
 * generic clause. Both names in one declaration and names in separate declarations count.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.GenericClauseTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceDeclarationTree;

import org.sonar.check.Rule;

/**
 * Reports each generic declared on the line of the previous one.
 */
@Rule(key = "VHDL027")
public class MultipleGenericsOnOneLineCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  @Override
  public void visitGenericClause(GenericClauseTree tree) {
    // Local to each clause, so generics of different clauses are never compared.
    int previousLine = -1;
    for (InterfaceDeclarationTree declaration : tree.generics().interfaces()) {
      for (IdentifierTree identifier : declaration.identifiers()) {
        // For "generic (A, B : integer; C : bit)" on one line, B and C are reported.
        if (identifier.line() == previousLine) {
          addPreciseIssue(identifier, "Move this generic to its own line.");
        }
        // Set after every identifier, so the first on each line stays unreported.
        previousLine = identifier.line();
      }
    }
    super.visitGenericClause(tree);
  }
}
