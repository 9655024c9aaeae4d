/*
 * Reports ports of the top-level entity whose names contain a digit. Only an entity whose
 * identifier exactly equals context().topLevelModule(), and which has a port clause, is inspected.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;

import org.sonar.check.Rule;

@Rule(key = "VHDL212")
public class PinNumberCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  @Override
  public void visitEntityDeclaration(EntityDeclarationTree tree) {
    // if entity is top-level design
    if (tree.identifier().text().equals(context().topLevelModule()) && tree.header().portClause() != null) {

      // visit ports
      for (IdentifierTree port : tree.header().portClause().identifiers()) {
        // Matches any name with at least one digit anywhere in it, so "led0" and "d2a" are
        // reported while "led" is not.
        if (port.text().matches(".*\\d.*")) {
          addPreciseIssue(port, "Rename this port to not include pin number.");
        }
      }
    }
  }

}
