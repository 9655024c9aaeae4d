/*
 * Wraps a module declaration node on the shared generic module declaration base; search finds such
 * nodes by kind, and humanReadableKind labels each one as module.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class ModuleDeclaration extends GenericModuleDeclaration {
    public static List<ModuleDeclaration> search(SyntaxNode node) {
        return node.search(SyntaxKinds.ModuleDeclaration, (SyntaxNode x) -> new ModuleDeclaration(x));
    }

    public ModuleDeclaration(SyntaxNode node) {
        super(node);
    }

    @Override
    public String humanReadableKind() {
        return "module";
    }
}
