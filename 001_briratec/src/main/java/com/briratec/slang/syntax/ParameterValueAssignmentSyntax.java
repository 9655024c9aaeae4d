/*
 * Wraps a parameter value assignment node. Its hash and parenthesis tokens come back as raw nodes,
 * and each entry of its parameters member list is mapped to a ParamAssignmentSyntax in an
 * unmodifiable list.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class ParameterValueAssignmentSyntax extends Syntax {
    public ParameterValueAssignmentSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public SyntaxNode hash() {
        return node().member("hash");
    }
    
    public SyntaxNode openParen() {
        return node().member("openParen");
    }
    
    public List<ParamAssignmentSyntax> parameters() {
        return node().memberList("parameters").stream().map(ParamAssignmentSyntax::new).toList();
    }
    
    public SyntaxNode closeParen() {
        return node().member("closeParen");
    }
}
