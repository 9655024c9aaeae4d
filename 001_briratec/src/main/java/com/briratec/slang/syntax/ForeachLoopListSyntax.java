/*
 * Wraps the parenthesised part of a foreach loop: the array expression followed by a bracketed
 * list of loop variable names.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class ForeachLoopListSyntax extends Syntax {
    public ForeachLoopListSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode openParen() { return node().member("openParen"); }
    public ExpressionSyntax arrayName() { return new ExpressionSyntax(node().member("arrayName")); }
    public SyntaxNode openBracket() { return node().member("openBracket"); }
    /**
     * Every loop variable is wrapped as a NameSyntax; an empty member list yields an empty list.
     */
    public List<NameSyntax> loopVariables() {
        return node().memberList("loopVariables").stream().map(NameSyntax::new).toList();
    }
    public SyntaxNode closeBracket() { return node().member("closeBracket"); }
    public SyntaxNode closeParen() { return node().member("closeParen"); }
}
