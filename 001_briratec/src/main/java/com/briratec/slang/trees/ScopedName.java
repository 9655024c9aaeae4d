/*
 * Wraps a ScopedName syntax node in a Tree; search collects the nodes of that kind under a given
 * node.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;

import java.util.List;

public class ScopedName extends Tree {
    public ScopedName(SyntaxNode node) {
        super(node);
    }

    public static List<ScopedName> search(SyntaxNode node) {
        return node.search(SyntaxKinds.ScopedName, (SyntaxNode x) -> new ScopedName(x));
    }
}
