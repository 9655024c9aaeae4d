/*
 * Reports ports whose identifier sits on the same line as the previous one within the same port
 * clause, whether in one declaration or in separate ones.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.PortClauseTree;

import org.sonar.check.Rule;

/**
 * Reports each port declared on the line of the previous one.
 */
@Rule(key = "VHDL024")
public class MultiplePortsOnOneLineCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  @Override
  public void visitPortClause(PortClauseTree tree) {
    // Reset per clause, so different entities' ports are never compared.
    int previousLine = -1;
    for (InterfaceDeclarationTree declaration : tree.ports().interfaces()) {
      for (IdentifierTree identifier : declaration.identifiers()) {
        // For "port (a, b : in bit; c : out bit)" on one line, b and c are reported.
        if (identifier.line() == previousLine) {
          addPreciseIssue(identifier, "Move this port to its own line.");
        }
        // Updated after every identifier, leaving only the first port on a line unreported.
        previousLine = identifier.line();
      }
    }
    super.visitPortClause(tree);
  }
}
