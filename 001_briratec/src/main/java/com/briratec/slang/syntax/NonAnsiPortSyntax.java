/*
 * Typed view over a syntax node that defines no accessors of its own.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class NonAnsiPortSyntax extends Syntax {
    public NonAnsiPortSyntax(SyntaxNode node) {
        super(node);
    }
}
