/*
 * Wraps an instantiation node, exposing the instantiated type token and the list of instances it
 * declares.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.HierarchyInstantiationSyntax;

import java.util.List;

public class HierarchyInstantiation extends Tree {
    public HierarchyInstantiation(SyntaxNode node) {
        super(node);
    }

    public static List<HierarchyInstantiation> search(SyntaxNode node) {
        return node.search(SyntaxKinds.HierarchyInstantiation, HierarchyInstantiation::new);
    }

    public SyntaxNode type() {
        return new HierarchyInstantiationSyntax(node()).type();
    }

    public List<HierarchicalInstance> instances() {
        // Each syntax-level instance is rewrapped as a HierarchicalInstance, and the resulting
        // list is unmodifiable.
        return new HierarchyInstantiationSyntax(node()).instances().stream().map(
                i -> new HierarchicalInstance(i.node())).toList();
    }
}
