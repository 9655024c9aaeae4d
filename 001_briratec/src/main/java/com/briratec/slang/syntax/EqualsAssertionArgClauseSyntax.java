/*
 * Wraps an equals sign followed by a property expression, the assertion-argument counterpart of
 * the equals-value clause.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class EqualsAssertionArgClauseSyntax extends Syntax {
    public EqualsAssertionArgClauseSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode equals_() { return node().member("equals"); }
    public PropertyExprSyntax expr() { return new PropertyExprSyntax(node().member("expr")); }
}
