package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree.Kind;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.util.List;
import java.util.Set;

import org.sonar.check.Rule;

/**
 * Reports comparisons with the literals "true" and "false", e.g. "if enable = true then", which
 * can be written with the boolean itself or with "not".
 */
@Rule(key = "VHDL056")
public class SuperfluousTrueFalseCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  private static final Set<String> BOOLEAN_LITERALS = Set.of("true", "false");

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    for (VhdlTree comparison : tree.allChildren(Set.of(Kind.EQUAL, Kind.NOTEQ))) {
      // A comparison node holds its left operand, its operator and its right operand.
      List<VhdlTree> children = ((TreeImpl) comparison).getChildren();
      for (VhdlTree operand : List.of(children.get(0), children.get(children.size() - 1))) {
        if (BOOLEAN_LITERALS.contains(operand.toString().toLowerCase())) {
          addPreciseIssue(operand, "Remove this superfluous comparison with \"" + operand + "\".");
        }
      }
    }
    super.visitDesignFile(tree);
  }
}
