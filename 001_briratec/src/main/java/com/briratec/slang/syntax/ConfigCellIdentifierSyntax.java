/*
 * Reads a cell identifier made of library, dot and cell tokens, each fetched raw by member name.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class ConfigCellIdentifierSyntax extends Syntax {
    public ConfigCellIdentifierSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode library() {
        return node().member("library");
    }

    public SyntaxNode dot() {
        return node().member("dot");
    }

    public SyntaxNode cell() {
        return node().member("cell");
    }
}
