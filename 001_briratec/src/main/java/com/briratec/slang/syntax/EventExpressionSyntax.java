/*
 * Treats an event expression as a sequence expression, adding no accessors of its own.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class EventExpressionSyntax extends SequenceExprSyntax {
    public EventExpressionSyntax(SyntaxNode node) { super(node); }
}
