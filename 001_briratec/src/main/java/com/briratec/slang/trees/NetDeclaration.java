/*
 * Wraps a net declaration node and reads its parts through a NetDeclarationSyntax view built on
 * each call: net type, data type, declarators and, from those, the declared names.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.NetDeclarationSyntax;

import java.util.List;

public class NetDeclaration extends Tree {
    public NetDeclaration(SyntaxNode node) {
        super(node);
    }

    public static List<NetDeclaration> search(SyntaxNode node) {
        return node.search(SyntaxKinds.NetDeclaration, (SyntaxNode x) -> new NetDeclaration(x));
    }

    public SyntaxNode netType() {
        return new NetDeclarationSyntax(node()).netType();
    }

    public SyntaxNode dataType() {
        return new NetDeclarationSyntax(node()).type().node();
    }

    /**
     * Each declarator syntax is rewrapped as a Declarator tree, keeping declarator order; names
     * depends on this.
     */
    public List<Declarator> declarators() {
        return new NetDeclarationSyntax(node()).declarators().stream()
                .map(x -> new Declarator(x.node())).toList();
    }

    /**
     * Convenience method to get all names declared in this declaration.
     */
    public List<SyntaxNode> names() {
        // The identifiers come back in declarator order, one per declarator.
        return declarators().stream().map(Declarator::identifier).toList();
    }
}
