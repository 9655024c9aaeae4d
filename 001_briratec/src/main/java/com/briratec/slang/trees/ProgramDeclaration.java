/*
 * Wraps a program declaration node on the shared generic module declaration base; search finds
 * such nodes by kind, and humanReadableKind labels each one as program.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class ProgramDeclaration extends GenericModuleDeclaration {
    public static List<ProgramDeclaration> search(SyntaxNode node) {
        return node.search(SyntaxKinds.ProgramDeclaration, (SyntaxNode x) -> new ProgramDeclaration(x));
    }

    public ProgramDeclaration(SyntaxNode node) {
        super(node);
    }

    @Override
    public String humanReadableKind() {
        return "program";
    }

}
