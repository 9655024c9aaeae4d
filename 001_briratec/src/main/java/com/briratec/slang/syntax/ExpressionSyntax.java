/*
 * Base wrapper that DataTypeSyntax and other expression kinds extend; it adds nothing to Syntax
 * itself.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class ExpressionSyntax extends Syntax {
    public ExpressionSyntax(SyntaxNode node) { super(node); }
}
