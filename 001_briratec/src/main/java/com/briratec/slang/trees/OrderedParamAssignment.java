/*
 * Wraps an OrderedParamAssignment syntax node in a Tree; search collects the nodes of that kind
 * under a given node, wrapping each.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;

import java.util.List;

public class OrderedParamAssignment extends Tree {
    public OrderedParamAssignment(SyntaxNode node) {
        super(node);
    }

    public static List<OrderedParamAssignment> search(SyntaxNode node) {
        return node.search(SyntaxKinds.OrderedParamAssignment, (SyntaxNode x) -> new OrderedParamAssignment(x));
    }
}
