package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.LibraryClauseTree;

import java.util.List;

/**
 * Joins the lines of a multi-line library clause ({@code library foo,
 * bar, baz;} where the name list spans lines) onto one line.
 */
public final class LibraryClauseFormatting {

  private LibraryClauseFormatting() {
  }

  /**
   * The clause is rewritten from its first token to the end of its last token. No edit is queued
   * when the result equals the source or when either end token has no offset.
   */
  static void reflow(LibraryClauseTree tree, String source, List<ParenthesisLayout.Edit> edits) {
    if (!(tree.firstToken() instanceof VhdlInternalSyntaxToken first)
      || !(tree.lastToken() instanceof VhdlInternalSyntaxToken last)) {
      return;
    }
    int start = first.fromIndex();
    int end = last.fromIndex() + last.text().length();
    String joined = ParenthesisLayout.joinKeepingTrailingComments(source.substring(start, end));
    if (!joined.equals(source.substring(start, end))) {
      edits.add(new ParenthesisLayout.Edit(start, end, joined));
    }
  }
}
