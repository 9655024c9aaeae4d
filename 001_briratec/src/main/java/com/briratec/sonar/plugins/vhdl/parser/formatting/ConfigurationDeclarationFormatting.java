/*
 * Lays out a configuration declaration's header and its closing part. The header ends at the first
 * declarative item that has a first token, else at the block configuration, else at the end
 * keyword. Those tokens, and separately the tokens from the end keyword onward, go to
 * JoinedLine.join.
 */
package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.ConfigurationDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ConfigurationDeclarativeItemTree;

import java.util.List;

public final class ConfigurationDeclarationFormatting {

    private ConfigurationDeclarationFormatting() {
    }

    static void reflow(ConfigurationDeclarationTree tree, String source, List<ParenthesisLayout.Edit> edits) {
        JoinedLine.join(headerTokens(tree), source, edits);
        JoinedLine.join(JoinedLine.tokensFrom(tree, tree.endKeyword().fromIndex()), source, edits);
    }

    private static List<VhdlSyntaxToken> headerTokens(ConfigurationDeclarationTree tree) {
        VhdlSyntaxToken limit = headerLimit(tree);
        return limit instanceof VhdlInternalSyntaxToken stop ? JoinedLine.tokensUntil(tree, stop.fromIndex()) : List.of();
    }

    /**
     * Items without a first token are skipped, so the first non-empty item sets the limit. An
     * empty or null declarative part falls through to the block configuration.
     */
    private static VhdlSyntaxToken headerLimit(ConfigurationDeclarationTree tree) {
        if (tree.declarativePart() != null) {
            for (ConfigurationDeclarativeItemTree item : tree.declarativePart()) {
                if (item.firstToken() != null) {
                    return item.firstToken();
                }
            }
        }
        if (tree.blockConfiguration() != null && tree.blockConfiguration().firstToken() != null) {
            return tree.blockConfiguration().firstToken();
        }
        return tree.endKeyword();
    }
}
