/*
 * NonAnsiPortSyntax variant whose only accessor wraps the node's "expr" child as a new
 * PortExpressionSyntax.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class ImplicitNonAnsiPortSyntax extends NonAnsiPortSyntax {
    public ImplicitNonAnsiPortSyntax(SyntaxNode node) {
        super(node);
    }

    public PortExpressionSyntax expr() {
        return new PortExpressionSyntax(node().member("expr"));
    }
}
