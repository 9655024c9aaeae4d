/*
 * Reports component declarations that sit anywhere under a package declaration or an architecture
 * declarative part, with the issue on the component keyword. A component declaration with neither
 * ancestor raises nothing, and traversal continues into each one in both cases.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.ComponentDeclarationTree;

import org.sonar.check.Rule;

@Rule(key = "VHDL193")
public class DirectInstantiationCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  @Override
  public void visitComponentDeclaration(ComponentDeclarationTree tree) {
    if (tree.hasAncestor(VhdlTree.Kind.PACKAGE_DECLARATION) || tree.hasAncestor(VhdlTree.Kind.ARCHITECTURE_DECLARATIVE_PART)) {
      addPreciseIssue(tree.componentKeyword(), "Replace component declaration and instantiation by a direct instantiation.");
    }
    super.visitComponentDeclaration(tree);
  }
}
