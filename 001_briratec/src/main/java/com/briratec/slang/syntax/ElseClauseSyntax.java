/*
 * Wraps an else branch: the else keyword and the clause that follows it, both returned as raw
 * nodes.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class ElseClauseSyntax extends Syntax {
    public ElseClauseSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode elseKeyword() { return node().member("elseKeyword"); }
    public SyntaxNode clause() { return node().member("clause"); }
}
