/*
 * Wraps a parameter port list node. The hash and parenthesis tokens come back as raw nodes, and
 * the declarations are wrapped as the base ParameterDeclarationBaseSyntax, not as a specific
 * subclass.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class ParameterPortListSyntax extends Syntax {
    public ParameterPortListSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public SyntaxNode hash() {
        return node().member("hash");
    }
    
    public SyntaxNode openParen() {
        return node().member("openParen");
    }
    
    public List<ParameterDeclarationBaseSyntax> declarations() {
        return node().memberList("declarations").stream().map(ParameterDeclarationBaseSyntax::new).toList();
    }
    
    public SyntaxNode closeParen() {
        return node().member("closeParen");
    }
}
