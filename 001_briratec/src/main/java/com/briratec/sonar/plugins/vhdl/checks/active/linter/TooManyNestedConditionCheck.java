/*
 * Tracks how deeply "if" and "case" statements nest while the tree is walked. Each visit pushes
 * the statement's keyword before its children are visited and pops it afterwards, so the stack
 * size on entry is the number of enclosing conditions.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.CaseStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.IfStatementTree;

import java.util.ArrayDeque;
import java.util.Deque;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Reports "if" and "case" statements nested deeper than max, with the enclosing ones as secondary
 * locations.
 */
@Rule(key = "VHDL021")
public class TooManyNestedConditionCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  private static final int DEFAULT_MAX = 3;

  @RuleProperty(
    key = "max",
    description = "Maximum authorized nesting of \"if\" and \"case\" statements.",
    defaultValue = "" + DEFAULT_MAX)
  public int max = DEFAULT_MAX;

  /**
   * Keywords of the enclosing conditions, innermost first.
   */
  private final Deque<VhdlTree> enclosing = new ArrayDeque<>();

  @Override
  public void visitIfStatement(IfStatementTree tree) {
    enter(tree.ifKeyword());
    super.visitIfStatement(tree);
    // The pop comes only after super returns, so every nested statement sees this keyword on the
    // stack.
    enclosing.pop();
  }

  @Override
  public void visitCaseStatement(CaseStatementTree tree) {
    enter(tree.beginStatementKeyword());
    super.visitCaseStatement(tree);
    enclosing.pop();
  }

  private void enter(VhdlTree keyword) {
    // The test is equality: with max 3, the fourth nested statement is reported because the size
    // is 3 on entry. A fifth statement inside it sees size 4 and gets no issue of its own.
    if (enclosing.size() == max) {
      addPreciseIssue(keyword,
        String.format("Refactor this code to not nest more than %d \"if\" and \"case\" statements.", max),
        enclosing.stream().map(t -> new HdlIssueLocation(t, "Nesting +1")).toList());
    }
    // The push happens after the check, so the reported keyword is not among its own secondary
    // locations.
    enclosing.push(keyword);
  }
}
