/*
 * Reports each generic constant that has no default value, placing one issue on every identifier
 * of the offending declaration. Only the generic clause is inspected; traversal then continues
 * through the parent visitor.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.GenericClauseTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceConstantDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceSignalDeclarationTree;

import org.sonar.check.Rule;

/**
 * Reports generic constants declared without a default value.
 */
@Rule(key = "VHDL039")
public class GenericDefaultValueCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  @Override
  public void visitGenericClause(GenericClauseTree tree) {
    // A declaration such as "A, B : integer" is one interface element holding two identifiers.
    for (InterfaceDeclarationTree generic : tree.generics().interfaces()) {
      // Without a class keyword a generic is read as a signal-like interface element.
      boolean noDefault = generic instanceof InterfaceConstantDeclarationTree constant ? constant.expression() == null
        : generic instanceof InterfaceSignalDeclarationTree signal && signal.defaultValue() == null;
      // A declaration that is neither a constant nor signal-like, such as a generic type or
      // package, makes noDefault false and is never reported. For example, "WIDTH : integer" is
      // read as signal-like with a null defaultValue, so WIDTH is reported.
      if (noDefault) {
        // Every name sharing the missing default gets its own issue, so "A, B : integer" yields
        // two.
        for (IdentifierTree identifier : generic.identifiers()) {
          addPreciseIssue(identifier, "Add a default value to this generic.");
        }
      }
    }
    // Keeps visiting the clause's children so other checks sharing this visitor still see them.
    super.visitGenericClause(tree);
  }
}
