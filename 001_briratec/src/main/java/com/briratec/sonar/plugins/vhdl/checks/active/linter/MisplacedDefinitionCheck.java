/*
 * Reports each subprogram declaration that is found directly among an architecture's declarative
 * items, at the declaration's first token.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureDeclarativePartTree;
import com.briratec.sonar.plugins.vhdl.parser.BlockDeclarativeItemTree;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VHDL151")
public class MisplacedDefinitionCheck extends VhdlDoubleDispatchVisitorCheck
    implements HdlDesignerCheck {
  @Override
  public void visitArchitectureDeclarativePart(ArchitectureDeclarativePartTree tree) {
    List<BlockDeclarativeItemTree> declarations = tree.blockDeclarativeItems();
    for (BlockDeclarativeItemTree decl : declarations) {
      // Items of any other kind in the declarative part are ignored.
      if (decl.is(VhdlTree.Kind.SUBPROGRAM_DECLARATION)) {
        addPreciseIssue(
            decl.firstToken(), "Subprogram should be declared in package instead of architecture.");
      }
    }
  }
}
