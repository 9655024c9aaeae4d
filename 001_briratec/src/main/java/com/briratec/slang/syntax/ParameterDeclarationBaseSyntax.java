/*
 * Base view for parameter declarations that exposes only the raw "keyword" child of its node.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class ParameterDeclarationBaseSyntax extends Syntax {
    public ParameterDeclarationBaseSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode keyword() {
        return node().member("keyword");
    }
}
