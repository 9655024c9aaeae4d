/*
 * Reports nested ternary expressions with one issue per outermost conditional expression.
 * setConditionalExpressions supplies the expressions, and retrieveIssues skips any that sit inside
 * another conditional. For each remaining one it searches the node for conditional descendants and
 * attaches each of them as a secondary location.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.trees.ConditionalExpression;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ConditionalExpressions;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG102")
@SuppressWarnings("javaarchitecture:S7091")
public class NestedConditionalExpressionsCheck extends SlangCrossFileCheck implements ConditionalExpressions, HdlDesignerCheck {

  private List<ConditionalExpression> conditionalExpressions;

  @Override
  public void setConditionalExpressions(List<ConditionalExpression> conditionalExpressions) {
    this.conditionalExpressions = conditionalExpressions;
  }

  @Override
  public void retrieveIssues() {
    for (var conditionalExpression : conditionalExpressions) {
      // Only top-level conditionals are reported. For a ? b : (c ? d : e) the inner one is skipped
      // here and shows up only as a secondary location of the outer issue, never as a second
      // issue.
      if (!conditionalExpression.hasAncestor(SyntaxKinds.ConditionalExpression)) {
        var nestedConditionalExpressions =
          conditionalExpression.node()
            .search(SyntaxKinds.ConditionalExpression)
            .stream()
            .map(s -> new HdlIssueLocation(new ConditionalExpression(s).location(), "Nested ternary expression"))
            .toList();
        if (!nestedConditionalExpressions.isEmpty()) {
          issues().addPreciseIssue(
            conditionalExpression,
            "Remove all nested ternary expressions.",
            nestedConditionalExpressions
          );
        }
      }
    }
  }
}
