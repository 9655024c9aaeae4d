/*
 * Wraps an interface declaration node on the shared generic module declaration base; search finds
 * such nodes by kind, and humanReadableKind labels each one as interface.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class InterfaceDeclaration extends GenericModuleDeclaration {
    public static List<InterfaceDeclaration> search(SyntaxNode node) {
        return node.search(SyntaxKinds.InterfaceDeclaration, (SyntaxNode x) -> new InterfaceDeclaration(x));
    }

    public InterfaceDeclaration(SyntaxNode node) {
        super(node);
    }

    @Override
    public String humanReadableKind() {
        return "interface";
    }
}
