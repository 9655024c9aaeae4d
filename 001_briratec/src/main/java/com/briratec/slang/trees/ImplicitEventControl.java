/*
 * Wraps a syntax node of the ImplicitEventControl kind in a Tree; search returns the nodes of that
 * kind that a given node's search finds, each wrapped.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;

import java.util.List;

public class ImplicitEventControl extends Tree {
    public ImplicitEventControl(SyntaxNode node) {
        super(node);
    }

    public static List<ImplicitEventControl> search(SyntaxNode node) {
        return node.search(SyntaxKinds.ImplicitEventControl, (SyntaxNode x) -> new ImplicitEventControl(x));
    }
}
