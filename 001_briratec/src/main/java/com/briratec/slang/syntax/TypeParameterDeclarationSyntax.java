/*
 * Wraps a type parameter declaration, a sibling of ParameterDeclarationSyntax under the same base
 * class. Its declarators are TypeAssignmentSyntax items, not DeclaratorSyntax, and typeRestriction
 * is optional, returning null when absent.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class TypeParameterDeclarationSyntax extends ParameterDeclarationBaseSyntax {
    public TypeParameterDeclarationSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public SyntaxNode typeKeyword() {
        return node().member("typeKeyword");
    }
    
    public @Nullable ForwardTypeRestrictionSyntax typeRestriction() {
        var child = node().member("typeRestriction");
        if (child == null)
            return null;
        return new ForwardTypeRestrictionSyntax(child);
    }
    
    public List<TypeAssignmentSyntax> declarators() {
        return node().memberList("declarators").stream().map(TypeAssignmentSyntax::new).toList();
    }
}
