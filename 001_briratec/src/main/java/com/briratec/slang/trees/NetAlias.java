/*
 * Wraps a net alias node, found by kind through search, and exposes its keyword token through a
 * NetAliasSyntax view of the node.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.NetAliasSyntax;

import java.util.List;

public class NetAlias extends Tree {
    public NetAlias(SyntaxNode node) {
        super(node);
    }

    public static List<NetAlias> search(SyntaxNode node) {
        return node.search(SyntaxKinds.NetAlias, (SyntaxNode x) -> new NetAlias(x));
    }

    /**
     * Builds a fresh syntax view on each call and returns its keyword node.
     */
    public SyntaxNode keyword() {
        return new NetAliasSyntax(node()).keyword();
    }
}
