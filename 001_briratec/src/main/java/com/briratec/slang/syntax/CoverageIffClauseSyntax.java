/*
 * Reads an iff clause as the iff token, a parenthesized expression wrapped as an ExpressionSyntax,
 * and the closing paren.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class CoverageIffClauseSyntax extends Syntax {
    public CoverageIffClauseSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode iff() {
        return node().member("iff");
    }

    public SyntaxNode openParen() {
        return node().member("openParen");
    }

    public ExpressionSyntax expr() {
        return new ExpressionSyntax(node().member("expr"));
    }

    public SyntaxNode closeParen() {
        return node().member("closeParen");
    }
}
