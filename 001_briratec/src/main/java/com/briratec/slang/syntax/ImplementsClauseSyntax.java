/*
 * Typed view over a syntax node that adds no accessors of its own.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class ImplementsClauseSyntax extends Syntax {
    public ImplementsClauseSyntax(SyntaxNode node) {
        super(node);
    }
}
