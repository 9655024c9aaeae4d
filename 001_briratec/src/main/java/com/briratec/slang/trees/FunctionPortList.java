/*
 * Wraps a function port list node and converts each entry of its syntax-level port list into a
 * FunctionPort.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.FunctionPortListSyntax;

import java.util.List;

public class FunctionPortList extends Tree {
    public FunctionPortList(SyntaxNode node) {
        super(node);
    }

    public static List<FunctionPortList> search(SyntaxNode node) {
        return node.search(SyntaxKinds.FunctionPortList, FunctionPortList::new);
    }

    public List<FunctionPort> ports() {
        // Returns an unmodifiable list (Stream.toList) in the order ports() yields them.
        return new FunctionPortListSyntax(node()).ports().stream().map(
                p -> new FunctionPort(p.node())).toList();
    }
}
