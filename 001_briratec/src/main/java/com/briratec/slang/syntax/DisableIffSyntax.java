/*
 * Wraps a disable iff clause, returning the two keywords and the parentheses as raw nodes and the
 * guarded condition as an expression wrapper.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class DisableIffSyntax extends Syntax {
    public DisableIffSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode disable() { return node().member("disable"); }
    public SyntaxNode iff() { return node().member("iff"); }
    public SyntaxNode openParen() { return node().member("openParen"); }
    public ExpressionSyntax expr() { return new ExpressionSyntax(node().member("expr")); }
    public SyntaxNode closeParen() { return node().member("closeParen"); }
}
