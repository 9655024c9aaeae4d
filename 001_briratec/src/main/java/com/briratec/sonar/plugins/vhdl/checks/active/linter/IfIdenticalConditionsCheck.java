/*
 * Gathers the condition of an "if" or "if generate" statement followed by its elsif conditions, in
 * order. It then reports each condition whose text equals, ignoring case, that of an earlier one
 * in the same chain. Nested statements are reached through super and checked as separate chains.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.ElsifGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ElsifStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.IfGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.IfStatementTree;

import java.util.ArrayList;
import java.util.List;

import org.sonar.check.Rule;

/**
 * Reports an "elsif" condition already tested by an earlier branch of the same "if" statement or
 * "if generate" statement; its branch can never be taken.
 */
@Rule(key = "VHDL045")
public class IfIdenticalConditionsCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  @Override
  public void visitIfStatement(IfStatementTree tree) {
    // Index 0 holds the first "if" condition, which can only serve as an original, never be
    // reported.
    List<VhdlTree> conditions = new ArrayList<>();
    conditions.add(tree.condition());
    for (ElsifStatementTree elsif : tree.listOfElsif()) {
      conditions.add(elsif.condition());
    }
    check(conditions);
    super.visitIfStatement(tree);
  }

  @Override
  public void visitIfGenerateStatement(IfGenerateStatementTree tree) {
    // Same collection for "if generate", drawing on its elsif generate branches.
    List<VhdlTree> conditions = new ArrayList<>();
    conditions.add(tree.condition());
    for (ElsifGenerateStatementTree elsif : tree.elsifStatements()) {
      conditions.add(elsif.condition());
    }
    check(conditions);
    super.visitIfGenerateStatement(tree);
  }

  private void check(List<VhdlTree> conditions) {
    // Starting at 1 skips the first condition, since nothing precedes it.
    for (int i = 1; i < conditions.size(); i++) {
      // For "if x elsif y elsif X", index 2 is compared with indexes 0 and 1.
      VhdlTree condition = conditions.get(i);
      // Only earlier conditions are searched. findFirst picks the earliest equal one, so that
      // example reports X once, pointing at the line of x. Equality is on toString, so conditions
      // that differ only in case compare equal.
      conditions.subList(0, i).stream()
        .filter(previous -> previous.toString().equalsIgnoreCase(condition.toString()))
        .findFirst()
        .ifPresent(previous -> addPreciseIssue(condition,
          "This condition is the same as one already tested on line " + previous.line() + ".",
          List.of(new HdlIssueLocation(previous, "Original condition"))));
    }
  }
}
