/*
 * Typed view over a syntax node with no accessors of its own.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class MatchesClauseSyntax extends Syntax {
    public MatchesClauseSyntax(SyntaxNode node) {
        super(node);
    }
}
