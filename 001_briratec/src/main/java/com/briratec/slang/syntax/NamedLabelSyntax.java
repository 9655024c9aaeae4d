/*
 * Label view that exposes the raw "name" and "colon" children without wrapping either of them.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class NamedLabelSyntax extends Syntax {
    public NamedLabelSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode name() {
        return node().member("name");
    }

    public SyntaxNode colon() {
        return node().member("colon");
    }
}
