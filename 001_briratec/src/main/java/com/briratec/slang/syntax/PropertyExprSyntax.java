/*
 * Typed wrapper for a property expression node, exposing only node.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class PropertyExprSyntax extends Syntax {
    public PropertyExprSyntax(SyntaxNode node) {
        super(node);
    }
}
