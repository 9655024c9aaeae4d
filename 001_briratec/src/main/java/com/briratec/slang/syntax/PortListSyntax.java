/*
 * Typed wrapper for a port list node, with no accessors beyond node.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class PortListSyntax extends Syntax {
    public PortListSyntax(SyntaxNode node) {
        super(node);
    }
}
