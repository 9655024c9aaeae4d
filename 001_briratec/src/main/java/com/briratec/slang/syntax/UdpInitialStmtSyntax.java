/*
 * Wraps a Udp initial statement node. The initial, name, equals and semi tokens come back as raw
 * nodes, and value is wrapped as an ExpressionSyntax.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class UdpInitialStmtSyntax extends Syntax {
    public UdpInitialStmtSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public SyntaxNode initial() {
        return node().member("initial");
    }
    
    public SyntaxNode name() {
        return node().member("name");
    }
    
    /**
     * The trailing underscore keeps this method apart from Object.equals; the member key it reads
     * is plain equals.
     */
    public SyntaxNode equals_() {
        return node().member("equals");
    }
    
    public ExpressionSyntax value() {
        return new ExpressionSyntax(node().member("value"));
    }
    
    public SyntaxNode semi() {
        return node().member("semi");
    }
}
