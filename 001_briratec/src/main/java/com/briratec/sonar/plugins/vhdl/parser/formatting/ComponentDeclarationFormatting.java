/*
 * Lays out a component declaration's header and its closing part. The header stops at the generic
 * clause, else at the port clause, else at the end keyword, and those tokens go to
 * JoinedLine.join. A second join takes the tokens from the end keyword onward.
 */
package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.ComponentDeclarationTree;

import java.util.List;

public final class ComponentDeclarationFormatting {

    private ComponentDeclarationFormatting() {
    }

    static void reflow(ComponentDeclarationTree tree, String source, List<ParenthesisLayout.Edit> edits) {
        JoinedLine.join(headerTokens(tree), source, edits);
        JoinedLine.join(JoinedLine.tokensFrom(tree, tree.endKeyword().fromIndex()), source, edits);
    }

    private static List<VhdlSyntaxToken> headerTokens(ComponentDeclarationTree tree) {
        VhdlSyntaxToken limit = headerLimit(tree);
        // A limit that is not an internal token yields an empty list.
        return limit instanceof VhdlInternalSyntaxToken stop ? JoinedLine.tokensUntil(tree, stop.fromIndex()) : List.of();
    }

    /**
     * A clause counts only when it has a first token, so an empty generic clause falls through to
     * the port clause.
     */
    private static VhdlSyntaxToken headerLimit(ComponentDeclarationTree tree) {
        if (tree.genericClause() != null && tree.genericClause().firstToken() != null) {
            return tree.genericClause().firstToken();
        }
        if (tree.portClause() != null && tree.portClause().firstToken() != null) {
            return tree.portClause().firstToken();
        }
        return tree.endKeyword();
    }
}
