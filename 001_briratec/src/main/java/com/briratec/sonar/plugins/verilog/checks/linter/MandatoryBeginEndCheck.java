/*
 * Enforces begin/end blocks on the statements supplied by setBeginEndStatements, leaving all
 * detection to BeginEndStyle in MANDATORY mode.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.BeginEndStatements;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG106")
public class MandatoryBeginEndCheck extends SlangCrossFileCheck implements BeginEndStatements, HdlDesignerCheck {

  private List<SyntaxNode> statements;

  @Override
  public void setBeginEndStatements(List<SyntaxNode> statements) {
    this.statements = statements;
  }

  @Override
  public void retrieveIssues() {
    // Each node and message that BeginEndStyle reports becomes a precise issue;
    // setBeginEndStatements must have run first.
    BeginEndStyle.check(statements, BeginEndStyle.Mode.MANDATORY, (node, message) -> issues().addPreciseIssue(node, message));
  }

}
