/*
 * Wraps a procedural block member. Its keyword token comes back as a raw node, and its statement
 * is a StatementSyntax built anew on each call.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class ProceduralBlockSyntax extends MemberSyntax {
    public ProceduralBlockSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public SyntaxNode keyword() {
        return node().member("keyword");
    }
    
    public StatementSyntax statement() {
        return new StatementSyntax(node().member("statement"));
    }
}
