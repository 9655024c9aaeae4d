/*
 * Typed member view over a syntax node that exposes its raw "keyword" child, along with the
 * attributes inherited from MemberSyntax.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class GenvarDeclarationSyntax extends MemberSyntax {
    public GenvarDeclarationSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode keyword() {
        return node().member("keyword");
    }
}
