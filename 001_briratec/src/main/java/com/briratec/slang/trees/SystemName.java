/*
 * Wraps a SystemName syntax node in a Tree; search collects the nodes of that kind under a given
 * node.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;

import java.util.List;

public class SystemName extends Tree {
    public static List<SystemName> search(SyntaxNode node) {
        return node.search(SyntaxKinds.SystemName, (SyntaxNode x) -> new SystemName(x));
    }

    public SystemName(SyntaxNode node) {
        super(node);
    }
}
