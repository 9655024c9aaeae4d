/*
 * Reports every port declaration in a port clause that gives no mode, except interface constant
 * declarations, and highlights the whole declaration. The method does not call
 * super.visitPortClause, so this check does not descend below port clauses.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.PortClauseTree;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VHDL128")
public class NoPortModeCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  @Override
  public void visitPortClause(PortClauseTree tree) {
    List<InterfaceDeclarationTree> ports = tree.ports().interfaces();
    for (InterfaceDeclarationTree port : ports) {
      if (!port.is(VhdlTree.Kind.INTERFACE_CONSTANT_DECLARATION) && port.mode() == null) {
        addPreciseIssue(port, "Specify a port mode.");
      }
    }
  }
}
