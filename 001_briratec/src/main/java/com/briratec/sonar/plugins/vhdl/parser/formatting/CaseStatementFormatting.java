/*
 * Lays out a case statement's two ends: the tokens before the first alternative's first token, and
 * the tokens from the end keyword onward, each passed to JoinedLine.join on its own.
 */
package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.CaseStatementTree;

import java.util.List;

public final class CaseStatementFormatting {

    private CaseStatementFormatting() {
    }

    static void reflow(CaseStatementTree tree, String source, List<ParenthesisLayout.Edit> edits) {
        // With no alternatives, or a first token that is not an internal token, the header is left
        // alone.
        if (!tree.alternatives().isEmpty() && tree.alternatives().get(0).firstToken() instanceof VhdlInternalSyntaxToken firstWhen) {
            JoinedLine.join(JoinedLine.tokensUntil(tree, firstWhen.fromIndex()), source, edits);
        }
        if (tree.endKeyword() instanceof VhdlInternalSyntaxToken end) {
            JoinedLine.join(JoinedLine.tokensFrom(tree, end.fromIndex()), source, edits);
        }
    }
}
