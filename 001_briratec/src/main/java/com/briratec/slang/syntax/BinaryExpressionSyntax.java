/*
 * Reads a binary expression node: the left operand, the operator token, attribute instances and
 * the right operand.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class BinaryExpressionSyntax extends ExpressionSyntax {
    public BinaryExpressionSyntax(SyntaxNode node) {
        super(node);
    }

    /**
     * Operands come back as plain ExpressionSyntax wrappers, never a more specific subclass, and
     * are rebuilt on every call.
     */
    public ExpressionSyntax left() {
        return new ExpressionSyntax(node().member("left"));
    }

    public SyntaxNode operatorToken() {
        return node().member("operatorToken");
    }

    public List<AttributeInstanceSyntax> attributes() {
        return node().memberList("attributes").stream().map(AttributeInstanceSyntax::new).toList();
    }

    public ExpressionSyntax right() {
        return new ExpressionSyntax(node().member("right"));
    }
}
