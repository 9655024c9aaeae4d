/*
 * Wraps a ParallelBlockStatement node as a BlockStatement; search collects the nodes of that kind
 * under a given node, wrapping each.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class ParallelBlockStatement extends BlockStatement {
    public ParallelBlockStatement(SyntaxNode node) {
        super(node);
    }

    public static List<ParallelBlockStatement> search(SyntaxNode node) {
        return node.search(SyntaxKinds.ParallelBlockStatement, (SyntaxNode x) -> new ParallelBlockStatement(x));
    }
}
