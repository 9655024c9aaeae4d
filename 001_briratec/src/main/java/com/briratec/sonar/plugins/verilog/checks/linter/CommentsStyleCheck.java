/*
 * Takes the comment trivia handed in through setComments and reports, on the comment itself, each
 * one whose kind is BlockComment. Comments of any other kind raise nothing.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.Comments;

import java.util.List;

import org.sonar.check.Rule;

/**
 * Comments are written as line comments ("//"); each block comment is reported.
 */
@Rule(key = "VERILOG008")
public class CommentsStyleCheck extends SlangCrossFileCheck implements Comments, HdlDesignerCheck {

  /**
   * Null until setComments runs; retrieveIssues iterates it without a check, so the setter must be
   * called before it.
   */
  private List<SyntaxNode.Trivia> comments;

  @Override
  public void setComments(List<SyntaxNode.Trivia> comments) {
    this.comments = comments;
  }

  @Override
  public void retrieveIssues() {
    for (SyntaxNode.Trivia comment : comments) {
      if (comment.kind() == SyntaxNode.TriviaKind.BlockComment) {
        issues().addPreciseIssue(comment, "Replace this block comment with line comments (\"//\").");
      }
    }
  }
}
