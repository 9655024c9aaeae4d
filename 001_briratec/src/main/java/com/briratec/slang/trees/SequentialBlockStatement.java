/*
 * Wraps a SequentialBlockStatement node as a BlockStatement; search collects the nodes of that
 * kind under a given node, wrapping each.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class SequentialBlockStatement extends BlockStatement {
    public SequentialBlockStatement(SyntaxNode node) {
        super(node);
    }

    public static List<SequentialBlockStatement> search(SyntaxNode node) {
        return node.search(SyntaxKinds.SequentialBlockStatement, (SyntaxNode x) -> new SequentialBlockStatement(x));
    }
}
