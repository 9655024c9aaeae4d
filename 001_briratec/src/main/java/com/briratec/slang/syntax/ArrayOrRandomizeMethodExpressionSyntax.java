/*
 * Reads an array or randomize method call expression from its node: the method expression, a with
 * token, and optional argument and constraint parts.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import org.jspecify.annotations.Nullable;

public class ArrayOrRandomizeMethodExpressionSyntax extends ExpressionSyntax {
    public ArrayOrRandomizeMethodExpressionSyntax(SyntaxNode node) {
        super(node);
    }

    /**
     * Always wraps the method in the base ExpressionSyntax, never in a more specific subclass.
     */
    public ExpressionSyntax method() {
        return new ExpressionSyntax(node().member("method"));
    }

    public SyntaxNode with() {
        return node().member("with");
    }

    /**
     * Returns null when the node has no "args" member, so callers must check before reading the
     * list.
     */
    @Nullable
    public ParenExpressionListSyntax args() {
        SyntaxNode child = node().member("args");
        if (child == null) {
            return null;
        }
        return new ParenExpressionListSyntax(child);
    }

    @Nullable
    public ConstraintBlockSyntax constraints() {
        SyntaxNode child = node().member("constraints");
        if (child == null) {
            return null;
        }
        return new ConstraintBlockSyntax(child);
    }
}
