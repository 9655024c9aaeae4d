/*
 * Wraps EmptyMember syntax nodes. search collects each node of that kind that the given node's
 * search finds, wrapping each one in a new instance.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;

import java.util.List;

public class EmptyMember extends Tree {
    public EmptyMember(SyntaxNode node) {
        super(node);
    }

    public static List<EmptyMember> search(SyntaxNode node) {
        return node.search(SyntaxKinds.EmptyMember, EmptyMember::new);
    }
}
