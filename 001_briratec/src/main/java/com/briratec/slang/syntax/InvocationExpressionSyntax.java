/*
 * Typed view of an invocation, giving the left-hand expression, its attribute instances and an
 * optional argument list.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class InvocationExpressionSyntax extends ExpressionSyntax {
    public InvocationExpressionSyntax(SyntaxNode node) {
        super(node);
    }

    /**
     * The callee is always wrapped as the base ExpressionSyntax. Any more specific subclass is
     * therefore not recovered here, and callers must build that view from the same node
     * themselves.
     */
    public ExpressionSyntax left() {
        return new ExpressionSyntax(node().member("left"));
    }

    public List<AttributeInstanceSyntax> attributes() {
        return node().memberList("attributes").stream().map(AttributeInstanceSyntax::new).toList();
    }

    /**
     * Null for a call written without parentheses.
     */
    public @Nullable ArgumentListSyntax arguments() {
        SyntaxNode child = node().member("arguments");
        if (child == null) {
            return null;
        }
        return new ArgumentListSyntax(child);
    }
}
