/*
 * Typed wrapper for a port expression node, reachable only through the inherited node accessor.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class PortExpressionSyntax extends Syntax {
    public PortExpressionSyntax(SyntaxNode node) {
        super(node);
    }
}
