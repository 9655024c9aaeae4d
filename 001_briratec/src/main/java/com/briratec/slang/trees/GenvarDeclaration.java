/*
 * Wraps genvar declaration nodes. It offers a search for them under a given node and access to the
 * declaration's keyword token.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.GenvarDeclarationSyntax;

import java.util.List;

public class GenvarDeclaration extends Tree {
    public GenvarDeclaration(SyntaxNode node) {
        super(node);
    }

    public static List<GenvarDeclaration> search(SyntaxNode node) {
        return node.search(SyntaxKinds.GenvarDeclaration, GenvarDeclaration::new);
    }

    public SyntaxNode keyword() {
        return new GenvarDeclarationSyntax(node()).keyword();
    }
}
