package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.ElseGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ElsifGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.IfGenerateStatementTree;

import java.util.ArrayList;
import java.util.List;

/**
 * Header layout rules for {@code if generate} constructs: headers are joined onto single lines.
 */
public final class IfGenerateStatementFormatting {
  private IfGenerateStatementFormatting() {
  }

  /**
   * Joins the label, the {@code if} keyword and the alternative label onto one line, and the tokens
   * from the {@code end} keyword onward onto one line.
   */
  static void reflow(IfGenerateStatementTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    List<VhdlSyntaxToken> header = new ArrayList<>();
    // The label is optional. The header joins its tokens, the `if` keyword and the optional
    // alternative label.
    if (tree.label() != null) {
      header.addAll(tree.label().allTokens());
    }
    header.add(tree.ifKeyword());
    if (tree.alternativeLabel() != null) {
      header.addAll(tree.alternativeLabel().allTokens());
    }
    JoinedLine.join(header, source, edits);
    // Without an offset on `end`, the closing part keeps its layout.
    if (tree.endKeyword() instanceof VhdlInternalSyntaxToken end) {
      JoinedLine.join(JoinedLine.tokensFrom(tree, end.fromIndex()), source, edits);
    }
  }

  /** Joins the tokens before the {@code elsif} condition onto one line. */
  static void reflow(ElsifGenerateStatementTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    // The header ends where the condition starts. A condition without an offset leaves it
    // untouched.
    if (tree.condition().firstToken() instanceof VhdlInternalSyntaxToken condition) {
      JoinedLine.join(JoinedLine.tokensUntil(tree, condition.fromIndex()), source, edits);
    }
  }

  /**
   * Joins the tokens before the body onto one line when the body has a first token, else joins
   * from the {@code else} keyword onward.
   */
  static void reflow(ElseGenerateStatementTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    // A body with no first token falls back to joining everything from `else` onward.
    if (tree.body().firstToken() instanceof VhdlInternalSyntaxToken body) {
      JoinedLine.join(JoinedLine.tokensUntil(tree, body.fromIndex()), source, edits);
    } else if (tree.elseKeyword() instanceof VhdlInternalSyntaxToken elseKeyword) {
      JoinedLine.join(JoinedLine.tokensFrom(tree, elseKeyword.fromIndex()), source, edits);
    }
  }
}
