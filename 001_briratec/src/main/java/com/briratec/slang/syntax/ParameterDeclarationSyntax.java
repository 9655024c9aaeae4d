/*
 * Wraps a parameter declaration node, giving a DataTypeSyntax view of its type member and its
 * declarators member list as DeclaratorSyntax wrappers, built anew on each call.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class ParameterDeclarationSyntax extends ParameterDeclarationBaseSyntax {
    public ParameterDeclarationSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public DataTypeSyntax type() {
        return new DataTypeSyntax(node().member("type"));
    }
    
    public List<DeclaratorSyntax> declarators() {
        return node().memberList("declarators").stream().map(DeclaratorSyntax::new).toList();
    }
}
