/*
 * Wraps a type parameter declaration node, reading its keywords and declarators through a view
 * built on each call; each declarator becomes a TypeAssignment, from which names are taken.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.TypeParameterDeclarationSyntax;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class TypeParameterDeclaration extends Tree {
    public TypeParameterDeclaration(SyntaxNode node) {
        super(node);
    }

    public static List<TypeParameterDeclaration> search(SyntaxNode node) {
        return node.search(SyntaxKinds.TypeParameterDeclaration, (SyntaxNode x) -> new TypeParameterDeclaration(x));
    }

    public @Nullable SyntaxNode parameterKeyword() {
        var keyword = new TypeParameterDeclarationSyntax(node()).keyword();
        // An empty keyword text means the keyword is absent, so null is returned rather than an
        // empty token.
        if (keyword.text().isEmpty()) {
            return null;
        }
        return keyword;
    }

    public SyntaxNode typeKeyword() {
        return new TypeParameterDeclarationSyntax(node()).typeKeyword();
    }

    public List<TypeAssignment> assignments() {
        return new TypeParameterDeclarationSyntax(node()).declarators().stream()
                .map(x -> new TypeAssignment(x.node())).toList();
    }

    public List<SyntaxNode> names() {
        // One identifier per assignment, in declarator order, taken through
        // TypeAssignment.identifier.
        return assignments().stream().map(TypeAssignment::identifier).toList();
    }
}
