/*
 * Reads a block statement: the begin token, optional leading and trailing block name clauses, the
 * raw item nodes and the end token.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class BlockStatementSyntax extends StatementSyntax {
    public BlockStatementSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode begin() {
        return node().member("begin");
    }

    /**
     * Null when the "blockName" member is absent; otherwise a new NamedBlockClauseSyntax.
     */
    @Nullable
    public NamedBlockClauseSyntax blockName() {
        SyntaxNode child = node().member("blockName");
        if (child == null) {
            return null;
        }
        return new NamedBlockClauseSyntax(child);
    }

    /**
     * Unlike most list accessors here, items are returned as raw SyntaxNode values without
     * wrapping, so callers choose their own wrapper type.
     */
    public List<SyntaxNode> items() {
        return node().memberList("items");
    }

    public SyntaxNode end() {
        return node().member("end");
    }

    /**
     * Follows the same null rule as blockName, applied to the "endBlockName" member.
     */
    @Nullable
    public NamedBlockClauseSyntax endBlockName() {
        SyntaxNode child = node().member("endBlockName");
        if (child == null) {
            return null;
        }
        return new NamedBlockClauseSyntax(child);
    }
}
