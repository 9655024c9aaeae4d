/*
 * Wraps a package declaration node on the shared generic module declaration base; search finds
 * such nodes by kind, and humanReadableKind labels each one as package.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class PackageDeclaration extends GenericModuleDeclaration {
    public PackageDeclaration(SyntaxNode node) {
        super(node);
    }

    public static List<PackageDeclaration> search(SyntaxNode node) {
        return node.search(SyntaxKinds.PackageDeclaration, (SyntaxNode x) -> new PackageDeclaration(x));
    }

    @Override
    public String humanReadableKind() {
        return "package";
    }
}
