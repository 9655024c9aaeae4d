/*
 * ExpressionSyntax variant that adds nothing beyond what the base view offers.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class NameSyntax extends ExpressionSyntax {
    public NameSyntax(SyntaxNode node) {
        super(node);
    }
}
