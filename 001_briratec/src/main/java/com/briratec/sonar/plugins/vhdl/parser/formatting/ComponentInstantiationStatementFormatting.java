/*
 * Lays out the header of a component instantiation: the tokens up to its generic map, else up to
 * its port map, else up to the statement's last token, are passed to JoinedLine.join.
 */
package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.ComponentInstantiationStatementTree;

import java.util.List;

public final class ComponentInstantiationStatementFormatting {

    private ComponentInstantiationStatementFormatting() {
    }

    static void reflow(ComponentInstantiationStatementTree tree, String source, List<ParenthesisLayout.Edit> edits) {
        if (limit(tree) instanceof VhdlInternalSyntaxToken stop) {
            JoinedLine.join(JoinedLine.tokensUntil(tree, stop.fromIndex()), source, edits);
        }
    }

    /**
     * A map counts only when it has a first token. With neither map, the statement's last token is
     * the limit.
     */
    private static VhdlSyntaxToken limit(ComponentInstantiationStatementTree tree) {
        if (tree.genericMap() != null && tree.genericMap().firstToken() != null) {
            return tree.genericMap().firstToken();
        }
        if (tree.portMap() != null && tree.portMap().firstToken() != null) {
            return tree.portMap().firstToken();
        }
        return tree.lastToken();
    }
}
