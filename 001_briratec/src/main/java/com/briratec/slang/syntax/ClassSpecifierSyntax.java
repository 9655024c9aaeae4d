/*
 * Reads a class specifier as a colon token and a keyword token, both returned as raw SyntaxNode
 * values.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class ClassSpecifierSyntax extends Syntax {
    public ClassSpecifierSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode colon() {
        return node().member("colon");
    }

    public SyntaxNode keyword() {
        return node().member("keyword");
    }
}
