/*
 * Wraps an equals sign and the expression after it; declarators and defparam assignments use it
 * for their assigned value.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class EqualsValueClauseSyntax extends Syntax {
    public EqualsValueClauseSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode equals_() { return node().member("equals"); }
    public ExpressionSyntax expr() { return new ExpressionSyntax(node().member("expr")); }
}
