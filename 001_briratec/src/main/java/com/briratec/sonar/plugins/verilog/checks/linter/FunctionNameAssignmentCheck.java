/*
 * Finds assignments whose left side starts with the enclosing function's own name and reports each
 * one, asking for a return statement instead. For every function it searches the function node for
 * all assignment expression kinds. It keeps only those whose nearest enclosing FunctionDeclaration
 * is this function, so an assignment inside a nested declaration is not counted for the outer one.
 * It then compares the first token of the left operand with the function name. Matches from all
 * functions are collected and sorted by line and column before issues are added, so the report
 * order follows source position rather than declaration order.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.api.SlangParser;
import com.briratec.slang.helpers.SyntaxKind;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.BinaryExpressionSyntax;
import com.briratec.slang.trees.FunctionDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.FunctionDeclarations;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG121")
public class FunctionNameAssignmentCheck extends SlangCrossFileCheck implements FunctionDeclarations, HdlDesignerCheck {

  /**
   * Lazily filled cache shared by all instances; null until the first call to assignmentKinds().
   */
  private static SyntaxKind[] assignmentKinds;

  private List<FunctionDeclaration> functionDeclarations;

  @Override
  public void setFunctionDeclarations(List<FunctionDeclaration> functionDeclarations) {
    this.functionDeclarations = functionDeclarations;
  }

  @Override
  public void retrieveIssues() {
    List<SyntaxNode> names = new ArrayList<>();
    for (var function : functionDeclarations) {
      var functionNode = function.node();
      var functionName = function.identifier();
      // Declarations lacking a node, a name or name text are skipped rather than failing the whole
      // run.
      if (functionNode == null || functionName == null || functionName.text() == null) {
        continue;
      }

      for (var expression : functionNode.search(assignmentKinds())) {
        // same tries identity first and then location, so the parent reached by walking up still
        // matches the declaration node when the two are distinct objects.
        if (!same(functionNode, enclosingFunction(expression))) {
          continue;
        }

        var left = new BinaryExpressionSyntax(expression).left();
        if (left == null || left.node() == null) {
          continue;
        }

        // Only the first token is compared, so in function f both f = x and f[3] = x yield token f
        // and are reported.
        var assigned = left.node().getFirstToken();
        if (assigned != null && assigned.location() != null && functionName.text().equals(assigned.text())) {
          names.add(assigned);
        }
      }
    }

    // Sorting by line, then column, gives a stable source order across all functions; names
    // without a location were excluded above, so location() is non-null here.
    names.sort(Comparator.comparingInt((SyntaxNode name) -> name.location().line())
        .thenComparingInt(name -> name.location().column()));
    for (var name : names) {
      issues().addPreciseIssue(name, "Use a return statement instead of assigning '" + name.text() + "'.");
    }
  }

  /**
   * Selects every parser syntax kind whose name ends in AssignmentExpression, so any kind named
   * that way is searched for without listing kinds by hand.
   */
  private static SyntaxKind[] assignmentKinds() {
    if (assignmentKinds == null) {
      assignmentKinds = SlangParser.getAllSyntaxKinds().stream()
          .filter(kind -> kind.toString().endsWith("AssignmentExpression"))
          .toArray(SyntaxKind[]::new);
    }
    return assignmentKinds;
  }

  /**
   * Walks up from the parent, returning the nearest node whose kind prints as FunctionDeclaration,
   * or null once the root is passed.
   */
  private static SyntaxNode enclosingFunction(SyntaxNode expression) {
    var current = expression.parent();
    while (current != null) {
      if ("FunctionDeclaration".equals(current.kind().toString())) {
        return current;
      }
      current = current.parent();
    }
    return null;
  }

  /**
   * Two nodes are the same when they are identical, or when both have locations in the same
   * non-null file with equal start and end line and column; a null right side never matches.
   */
  private static boolean same(SyntaxNode left, SyntaxNode right) {
    if (left == right) {
      return true;
    } else if (right == null) {
      return false;
    }

    var leftLocation = left.location();
    var rightLocation = right.location();
    return leftLocation != null
        && rightLocation != null
        && leftLocation.file() != null
        && leftLocation.file().equals(rightLocation.file())
        && leftLocation.line() == rightLocation.line()
        && leftLocation.column() == rightLocation.column()
        && leftLocation.endLine() == rightLocation.endLine()
        && leftLocation.endColumn() == rightLocation.endColumn();
  }
}
