/*
 * Label clause read by ModuleDeclarationSyntax and UdpDeclaration. It exposes the raw colon and
 * name tokens from named children.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class NamedBlockClauseSyntax extends Syntax {
    public NamedBlockClauseSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode colon() {
        return node().member("colon");
    }

    public SyntaxNode name() {
        return node().member("name");
    }
}
