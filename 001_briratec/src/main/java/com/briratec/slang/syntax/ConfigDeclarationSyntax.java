/*
 * Reads a config declaration by member name: the config keyword, the name and first semicolon,
 * local parameter statements, the design keyword with its top cells and second semicolon, the
 * rules, endconfig and an optional block name. The two semicolons are kept apart as semi1 and
 * semi2.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class ConfigDeclarationSyntax extends MemberSyntax {
    public ConfigDeclarationSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode config() {
        return node().member("config");
    }

    public SyntaxNode name() {
        return node().member("name");
    }

    public SyntaxNode semi1() {
        return node().member("semi1");
    }

    /**
     * Each localparam node is wrapped as a ParameterDeclarationStatementSyntax.
     */
    public List<ParameterDeclarationStatementSyntax> localparams() {
        return node().memberList("localparams").stream().map(ParameterDeclarationStatementSyntax::new).toList();
    }

    public SyntaxNode design() {
        return node().member("design");
    }

    /**
     * Top cells become ConfigCellIdentifierSyntax wrappers, in list order.
     */
    public List<ConfigCellIdentifierSyntax> topCells() {
        return node().memberList("topCells").stream().map(ConfigCellIdentifierSyntax::new).toList();
    }

    public SyntaxNode semi2() {
        return node().member("semi2");
    }

    public List<ConfigRuleSyntax> rules() {
        return node().memberList("rules").stream().map(ConfigRuleSyntax::new).toList();
    }

    public SyntaxNode endconfig() {
        return node().member("endconfig");
    }

    /**
     * Null when the node has no "blockName" member.
     */
    @Nullable
    public NamedBlockClauseSyntax blockName() {
        SyntaxNode child = node().member("blockName");
        if (child == null) {
            return null;
        }
        return new NamedBlockClauseSyntax(child);
    }
}
