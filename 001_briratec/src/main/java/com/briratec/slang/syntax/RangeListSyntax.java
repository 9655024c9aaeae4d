/*
 * Wraps a range list node. The brace tokens come back raw, and valueRanges maps each element of
 * its member list to an ExpressionSyntax in an unmodifiable list.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class RangeListSyntax extends Syntax {
    public RangeListSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public SyntaxNode openBrace() {
        return node().member("openBrace");
    }
    
    public List<ExpressionSyntax> valueRanges() {
        return node().memberList("valueRanges").stream().map(ExpressionSyntax::new).toList();
    }
    
    public SyntaxNode closeBrace() {
        return node().member("closeBrace");
    }
}
