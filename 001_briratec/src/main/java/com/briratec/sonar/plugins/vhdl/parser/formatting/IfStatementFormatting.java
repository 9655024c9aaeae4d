/*
 * Builds text edits that pull an if statement's header onto one line around its condition, join
 * its end line, and join the last token of each elsif condition with its then. Each piece is
 * gathered as a token span and passed to JoinedLine.join. That call appends an edit to the shared
 * list only when the joined text differs from the source.
 */
package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.ElsifStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.IfStatementTree;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the parts of an if/elsif header around the condition (label and {@code if} before it, {@code then}
 * after it) onto one line, and the {@code end if} line onto one line.
 */
public final class IfStatementFormatting {

  private IfStatementFormatting() {
  }

  /**
   * Does nothing when the condition's first or last token is not an internal token, because their
   * source offsets are needed as span bounds.
   */
  static void reflow(IfStatementTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    if (!(tree.condition().firstToken() instanceof VhdlInternalSyntaxToken first)
      || !(tree.condition().lastToken() instanceof VhdlInternalSyntaxToken last)) {
      return;
    }
    int start = headerStart(tree);
    // A one-token condition lets a single span run from the header start through then, so "if\n
    // ready\nthen" becomes "if ready then". A longer condition is split into two spans, which
    // leaves its own inner line breaks alone.
    if (first.fromIndex() == last.fromIndex()) {
      JoinedLine.join(span(tree, start, tree.thenKeyword().fromIndex()), source, edits);
    } else {
      JoinedLine.join(span(tree, start, first.fromIndex()), source, edits);
      JoinedLine.join(span(tree, last.fromIndex(), tree.thenKeyword().fromIndex()), source, edits);
    }
    if (tree.endKeyword() instanceof VhdlInternalSyntaxToken endKeyword) {
      JoinedLine.join(JoinedLine.tokensFrom(tree, endKeyword.fromIndex()), source, edits);
    }
    for (ElsifStatementTree elsif : tree.listOfElsif()) {
      if (elsif.condition().lastToken() instanceof VhdlInternalSyntaxToken lastElsifToken) {
        JoinedLine.join(span(elsif, lastElsifToken.fromIndex(), elsif.thenKeyword().fromIndex()), source, edits);
      }
    }
  }

  private static int headerStart(IfStatementTree tree) {
    // A label, when present, opens the header, so a label standing on its own line is pulled onto
    // the if line.
    if (tree.label() != null && tree.label().firstToken() instanceof VhdlInternalSyntaxToken label) {
      return label.fromIndex();
    }
    return tree.ifKeyword().fromIndex();
  }

  private static List<VhdlSyntaxToken> span(VhdlTree tree, int start, int lastIndex) {
    List<VhdlSyntaxToken> tokens = new ArrayList<>();
    for (VhdlSyntaxToken token : tree.allTokens()) {
      if (!(token instanceof VhdlInternalSyntaxToken internal) || internal.isEOF()) {
        continue;
      }
      if (internal.fromIndex() < start) {
        continue;
      }
      if (internal.fromIndex() > lastIndex) {
        break;
      }
      tokens.add(token);
    }
    return tokens;
  }
}
