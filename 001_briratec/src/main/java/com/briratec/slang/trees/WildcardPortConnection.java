/*
 * Tree wrapper for wildcard port connections, with a static finder that collects matching nodes
 * below a given node.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;

import java.util.List;

/**
 * A ".*" connection of an instance.
 */
public class WildcardPortConnection extends Tree {
    public WildcardPortConnection(SyntaxNode node) {
        super(node);
    }

    /**
     * Delegates to SyntaxNode.search with the WildcardPortConnection kind and this constructor, so
     * every match comes back already wrapped.
     */
    public static List<WildcardPortConnection> search(SyntaxNode node) {
        return node.search(SyntaxKinds.WildcardPortConnection, WildcardPortConnection::new);
    }
}
