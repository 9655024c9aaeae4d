/*
 * Rebuilds the text from the `constant` keyword through the end of the subtype indication with
 * ParenthesisLayout.joinKeepingTrailingComments. An edit is recorded only when the text changes.
 */
package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.ConstantDeclarationTree;

import java.util.List;

public final class ConstantDeclarationFormatting {

    private ConstantDeclarationFormatting() {
    }

    static void reflow(ConstantDeclarationTree tree, String source, List<ParenthesisLayout.Edit> edits) {
        if (tree.constantKeyword() instanceof VhdlInternalSyntaxToken first
                && tree.subtypeIndication().lastToken() instanceof VhdlInternalSyntaxToken last) {
            int from = first.fromIndex();
            // to ends after the subtype indication's last token, so any text after that token is
            // outside the edit.
            int to = last.fromIndex() + last.text().length();
            String replacement = ParenthesisLayout.joinKeepingTrailingComments(source.substring(from, to));
            if (!replacement.equals(source.substring(from, to))) {
                edits.add(new ParenthesisLayout.Edit(from, to, replacement));
            }
        }
    }
}
