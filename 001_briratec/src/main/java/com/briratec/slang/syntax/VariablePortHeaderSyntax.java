/*
 * Extends PortHeaderSyntax for variable port headers. The const keyword, direction and var keyword
 * come back as raw nodes, and dataType is wrapped as a DataTypeSyntax, each read anew from the
 * node on every call.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class VariablePortHeaderSyntax extends PortHeaderSyntax {
    public VariablePortHeaderSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public SyntaxNode constKeyword() {
        return node().member("constKeyword");
    }
    
    public SyntaxNode direction() {
        return node().member("direction");
    }
    
    public SyntaxNode varKeyword() {
        return node().member("varKeyword");
    }
    
    public DataTypeSyntax dataType() {
        return new DataTypeSyntax(node().member("dataType"));
    }
}
