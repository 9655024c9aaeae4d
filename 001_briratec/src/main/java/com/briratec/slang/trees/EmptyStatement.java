/*
 * Wraps EmptyStatement syntax nodes. search collects each node of that kind found by the given
 * node's search, wrapping each one in a new instance.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;

import java.util.List;

public class EmptyStatement extends Tree {
    public EmptyStatement(SyntaxNode node) {
        super(node);
    }

    public static List<EmptyStatement> search(SyntaxNode node) {
        return node.search(SyntaxKinds.EmptyStatement, EmptyStatement::new);
    }
}
