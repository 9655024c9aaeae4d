/*
 * Typed wrapper for a sequence expression node, exposing only node.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class SequenceExprSyntax extends Syntax {
    public SequenceExprSyntax(SyntaxNode node) {
        super(node);
    }
}
