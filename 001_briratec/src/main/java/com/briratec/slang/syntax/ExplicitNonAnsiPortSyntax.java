/*
 * Wraps an explicit non-ANSI port: the dot, the port name, and parentheses around an optional port
 * expression.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import org.jspecify.annotations.Nullable;

public class ExplicitNonAnsiPortSyntax extends NonAnsiPortSyntax {
    public ExplicitNonAnsiPortSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode dot() { return node().member("dot"); }
    public SyntaxNode name() { return node().member("name"); }
    public SyntaxNode openParen() { return node().member("openParen"); }
    /**
     * Null when there is no expr member; unlike the ANSI form, a present child is wrapped as a
     * PortExpressionSyntax rather than a general expression.
     */
    public @Nullable PortExpressionSyntax expr() {
        SyntaxNode child = node().member("expr");
        if (child != null) return new PortExpressionSyntax(child);
        return null;
    }
    public SyntaxNode closeParen() { return node().member("closeParen"); }
}
