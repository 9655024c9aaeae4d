package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarativePartTree;

import org.sonar.check.Rule;

@Rule(key = "VHDL186")
public class AllowedDeclarationsInEntityDeclarationCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  /**
   * Flags each item in an entity's declarative part unless it is an attribute declaration or an
   * attribute specification.
   */
  @Override
  public void visitEntityDeclarativePart(EntityDeclarativePartTree tree) {
    for (var item : tree.items()) {
      if (!item.isOneOf(VhdlTree.Kind.ATTRIBUTE_DECLARATION, VhdlTree.Kind.ATTRIBUTE_SPECIFICATION)) {
        addPreciseIssue(item, "Remove this statement (only ports, generics, attribute declarations and specifications are allowed).");
      }
    }
    // Calling super keeps the traversal going into the items.
    super.visitEntityDeclarativePart(tree);
  }

}
