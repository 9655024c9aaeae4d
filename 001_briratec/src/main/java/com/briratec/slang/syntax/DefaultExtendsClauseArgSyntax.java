/*
 * Wraps the parenthesised default keyword argument that an extends clause can carry, keeping both
 * parentheses and the keyword as raw tokens.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class DefaultExtendsClauseArgSyntax extends Syntax {
    public DefaultExtendsClauseArgSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode openParen() { return node().member("openParen"); }
    public SyntaxNode defaultKeyword() { return node().member("defaultKeyword"); }
    public SyntaxNode closeParen() { return node().member("closeParen"); }
}
