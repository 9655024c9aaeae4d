/*
 * Reads a binary event expression as a left operand, an operator token and a right operand.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class BinaryEventExpressionSyntax extends EventExpressionSyntax {
    public BinaryEventExpressionSyntax(SyntaxNode node) {
        super(node);
    }

    /**
     * Both operands are wrapped as the base EventExpressionSyntax, so instanceof checks against
     * its subclasses fail on them.
     */
    public EventExpressionSyntax left() {
        return new EventExpressionSyntax(node().member("left"));
    }

    public SyntaxNode operatorToken() {
        return node().member("operatorToken");
    }

    public EventExpressionSyntax right() {
        return new EventExpressionSyntax(node().member("right"));
    }
}
