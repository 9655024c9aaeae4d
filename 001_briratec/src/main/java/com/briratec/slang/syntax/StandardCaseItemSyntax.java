/*
 * Wraps a standard case item node. Each entry of its expressions member list becomes an
 * ExpressionSyntax, while colon and clause come back as raw nodes with no typed wrapper.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class StandardCaseItemSyntax extends CaseItemSyntax {
    public StandardCaseItemSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public List<ExpressionSyntax> expressions() {
        return node().memberList("expressions").stream().map(ExpressionSyntax::new).toList();
    }
    
    public SyntaxNode colon() {
        return node().member("colon");
    }
    
    public SyntaxNode clause() {
        return node().member("clause");
    }
}
