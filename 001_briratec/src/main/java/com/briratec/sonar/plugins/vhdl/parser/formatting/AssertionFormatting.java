/*
 * Lays out an assertion: the assert keyword is joined with the start of its condition, and a line
 * break is inserted before report or severity when other text precedes it on its line. Edits are
 * appended to the caller's list; the source string is only read.
 */
package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.AssertionTree;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the <code>assert</code> keyword with the start of its condition, and starts
 * the <code>report</code> and <code>severity</code> clauses on their own lines.
 */
public final class AssertionFormatting {

  private AssertionFormatting() {
  }

  static void reflow(AssertionTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    // Returns with no edits when either the assert keyword or the start of the condition lacks a
    // source offset.
    if (!(tree.firstToken() instanceof VhdlInternalSyntaxToken assertKeyword)
      || !(tree.condition().firstToken() instanceof VhdlInternalSyntaxToken condition)) {
      return;
    }
    JoinedLine.join(span(tree, assertKeyword.fromIndex(), condition.fromIndex()), source, edits);
    startLine(keyword(tree, "report"), source, edits);
    startLine(keyword(tree, "severity"), source, edits);
  }

  private static void startLine(VhdlInternalSyntaxToken token, String source, List<ParenthesisLayout.Edit> edits) {
    if (token == null) {
      return;
    }
    int index = token.fromIndex();
    if (index <= 0) {
      return;
    }
    // With no earlier newline lineStart is 0; in "  assert x report y" report starts at 11, the
    // prefix "  assert x " is not blank, so "\n" is inserted at 11.
    int lineStart = source.lastIndexOf('\n', index - 1) + 1;
    if (!source.substring(lineStart, index).isBlank()) {
      edits.add(new ParenthesisLayout.Edit(index, index, "\n"));
    }
  }

  private static VhdlInternalSyntaxToken keyword(AssertionTree tree, String text) {
    // Takes the first token with that text, ignoring case; null means the clause is absent, which
    // startLine skips.
    for (VhdlSyntaxToken token : tree.allTokens()) {
      if (token instanceof VhdlInternalSyntaxToken internal && text.equalsIgnoreCase(internal.text())) {
        return internal;
      }
    }
    return null;
  }

  private static List<VhdlSyntaxToken> span(VhdlTree tree, int start, int lastIndex) {
    List<VhdlSyntaxToken> tokens = new ArrayList<>();
    for (VhdlSyntaxToken token : tree.allTokens()) {
      if (!(token instanceof VhdlInternalSyntaxToken internal)
        || internal.isEOF()
        || internal.fromIndex() < start) {
        continue;
      }
      // Breaking at the first token past lastIndex assumes allTokens yields tokens in increasing
      // offset order.
      if (internal.fromIndex() > lastIndex) {
        break;
      }
      tokens.add(token);
    }
    return tokens;
  }
}
