package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.SignalDeclarationTree;

import java.util.List;

/**
 * Layout of a {@code signal} declaration: the text from {@code signal} to the end of the subtype indication is written inline, keeping
 * trailing comments.
 */
public final class SignalDeclarationFormatting {

    private SignalDeclarationFormatting() {
    }

    static void reflow(SignalDeclarationTree tree, String source, List<ParenthesisLayout.Edit> edits) {
      // Both ends must be internal tokens with source offsets; otherwise nothing is rewritten.
      if (!(tree.signalKeyword() instanceof VhdlInternalSyntaxToken first) || !(tree.subtypeIndication().lastToken() instanceof VhdlInternalSyntaxToken last)) {
        return;
      }
      int start = first.fromIndex();
      // The span ends at the last token of the subtype indication, so a default value and the `;`
      // stay untouched.
      int end = last.fromIndex() + last.text().length();
      String joined = ParenthesisLayout.joinKeepingTrailingComments(source.substring(start, end));
      // An unchanged span adds no edit.
      if (!joined.equals(source.substring(start, end))) {
        edits.add(new ParenthesisLayout.Edit(start, end, joined));
      }
    }

}
