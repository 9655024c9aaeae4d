/*
 * Function form of FunctionOrTaskDeclaration that adds a search for FunctionDeclaration nodes and
 * access to the declared return type.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.FunctionDeclarationSyntax;

import java.util.List;

public class FunctionDeclaration extends FunctionOrTaskDeclaration {
    public static List<FunctionDeclaration> search(SyntaxNode node) {
        return node.search(SyntaxKinds.FunctionDeclaration, FunctionDeclaration::new);
    }

    public FunctionDeclaration(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode returnType() {
        // Reads the return type from the prototype of a FunctionDeclarationSyntax view of this
        // node.
        return new FunctionDeclarationSyntax(node()).prototype().returnType().node();
    }
}
