/*
 * Wraps a typedef declaration member node. The keyword, name and semicolon come back as raw nodes,
 * and type is wrapped as a DataTypeSyntax. dimensions maps each entry of its member list to a
 * VariableDimensionSyntax and gives an empty list when there are none.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class TypedefDeclarationSyntax extends MemberSyntax {
    public TypedefDeclarationSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public SyntaxNode typedefKeyword() {
        return node().member("typedefKeyword");
    }
    
    public DataTypeSyntax type() {
        return new DataTypeSyntax(node().member("type"));
    }
    
    public SyntaxNode name() {
        return node().member("name");
    }
    
    public List<VariableDimensionSyntax> dimensions() {
        return node().memberList("dimensions").stream().map(VariableDimensionSyntax::new).toList();
    }
    
    public SyntaxNode semi() {
        return node().member("semi");
    }
}
