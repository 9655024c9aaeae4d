package com.briratec.sonar.plugins.vhdl.measures.visitors;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree.Kind;
import com.briratec.sonar.plugins.vhdl.parser.BinaryExpressionTree;

import java.util.List;
import java.util.Set;

/**
 * Lists the nodes that add one to the cyclomatic complexity of a tree: if, elsif, case
 * alternatives, loops and the short-circuit operators "and" and "or". Each node is given by its
 * first token. Nested subprogram bodies are not counted.
 */
public class ComplexityVisitor {

  private static final Set<Kind> COMPLEXITY_KINDS = Set.of(
    Kind.IF_STATEMENT, Kind.ELSIF_STATEMENT, Kind.CASE_STATEMENT_ALTERNATIVE, Kind.LOOP_STATEMENT, Kind.AND, Kind.OR);

  private final List<VhdlTree> complexityNodes;

  public ComplexityVisitor(VhdlTree tree) {
    complexityNodes = tree.allChildren(COMPLEXITY_KINDS, Set.of(Kind.SUBPROGRAM_BODY)).stream()
      .map(ComplexityVisitor::location)
      .toList();
  }

  public List<VhdlTree> getComplexityNodes() {
    return complexityNodes;
  }

  private static VhdlTree location(VhdlTree node) {
    // Operators are shown on the operator itself rather than on the left operand.
    if (node.isOneOf(Kind.AND, Kind.OR)) {
      return ((BinaryExpressionTree) node).operatorToken();
    }
    return node.firstToken();
  }
}
