package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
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
 * Reports logical, relational and subtracting/dividing operations whose two operands are the same
 * expression, e.g. "a and a" or "x /= x". "+" and "*" are left out: "a + a" is a legitimate
 * doubling.
 */
@Rule(key = "VHDL043")
public class IdenticalOperandOnBinaryExpressionCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  private static final Set<Kind> OPERATIONS = Set.of(
    Kind.AND, Kind.OR, Kind.NAND, Kind.NOR, Kind.XOR, Kind.XNOR,
    Kind.EQUAL, Kind.NOTEQ, Kind.LT, Kind.LE, Kind.GT, Kind.GE,
    Kind.MTCHEQUAL, Kind.MTCHNOTEQ, Kind.MTCHLT, Kind.MTCHLE, Kind.MTCHGT, Kind.MTCHGE,
    Kind.MINUS, Kind.DIV, Kind.MOD, Kind.REM);

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    for (VhdlTree operation : tree.allChildren(OPERATIONS)) {
      // An operation node holds its left operand, its operator and its right operand.
      List<VhdlTree> children = ((TreeImpl) operation).getChildren();
      VhdlTree left = children.get(0);
      VhdlTree right = children.get(children.size() - 1);
      if (children.size() == 3 && left.toString().equalsIgnoreCase(right.toString())) {
        addPreciseIssue(right, "Correct one of the identical sub-expressions on both sides of operator \"" + children.get(1) + "\".",
          List.of(new HdlIssueLocation(left, "Identical sub-expression")));
      }
    }
    super.visitDesignFile(tree);
  }
}
