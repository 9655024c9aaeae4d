/*
 * ExpressionSyntax variant that gives raw access to the node's "inside" child without wrapping it.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class InsideExpressionSyntax extends ExpressionSyntax {
    public InsideExpressionSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode inside() {
        return node().member("inside");
    }
}
