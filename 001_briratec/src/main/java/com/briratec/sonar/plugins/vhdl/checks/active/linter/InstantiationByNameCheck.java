/*
 * Reports each port map that has at least one positional association, meaning an element with no
 * formal part. It raises one issue on the whole map, however many such elements the map holds.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.AssociationElementTree;
import com.briratec.sonar.plugins.vhdl.parser.PortMapTree;

import org.sonar.check.Rule;

@Rule(key = "VHDL188")
public class InstantiationByNameCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  @Override
  public void visitPortMap(PortMapTree tree) {
    if (hasInstantiationByPosition(tree)) {
      addPreciseIssue(tree, "Instantiate by name instead of instantiating by position.");
    }
    super.visitPortMap(tree);
  }

  private boolean hasInstantiationByPosition(PortMapTree tree) {
    // Stops at the first positional element; an empty association list yields false.
    for (AssociationElementTree element : tree.associationList().elements()) {
      if (element.formalPart() == null) {
        return true;
      }
    }
    return false;
  }
}
