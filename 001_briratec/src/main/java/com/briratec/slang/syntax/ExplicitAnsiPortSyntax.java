/*
 * Wraps an explicitly named port in a member list: direction, dot, name and a parenthesised
 * expression that may be absent.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import org.jspecify.annotations.Nullable;

public class ExplicitAnsiPortSyntax extends MemberSyntax {
    public ExplicitAnsiPortSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode direction() { return node().member("direction"); }
    public SyntaxNode dot() { return node().member("dot"); }
    public SyntaxNode name() { return node().member("name"); }
    public SyntaxNode openParen() { return node().member("openParen"); }
    /**
     * Null when the node has no expr member; the token accessors around it have no such null
     * check.
     */
    public @Nullable ExpressionSyntax expr() {
        SyntaxNode child = node().member("expr");
        if (child != null) return new ExpressionSyntax(child);
        return null;
    }
    public SyntaxNode closeParen() { return node().member("closeParen"); }
}
