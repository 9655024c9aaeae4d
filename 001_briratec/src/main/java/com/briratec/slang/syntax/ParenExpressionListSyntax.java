/*
 * Wraps a parenthesised expression list node. The expressions accessor maps each element of the
 * expressions member list, in its order, to a new ExpressionSyntax, so an empty member list gives
 * an empty list.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class ParenExpressionListSyntax extends Syntax {
    public ParenExpressionListSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public SyntaxNode openParen() {
        return node().member("openParen");
    }
    
    public List<ExpressionSyntax> expressions() {
        return node().memberList("expressions").stream().map(ExpressionSyntax::new).toList();
    }
    
    public SyntaxNode closeParen() {
        return node().member("closeParen");
    }
}
