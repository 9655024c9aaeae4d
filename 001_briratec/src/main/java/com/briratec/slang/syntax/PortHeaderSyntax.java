/*
 * Typed wrapper for a port header node; VariablePortHeaderSyntax extends it with keyword and data
 * type accessors.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class PortHeaderSyntax extends Syntax {
    public PortHeaderSyntax(SyntaxNode node) {
        super(node);
    }
}
