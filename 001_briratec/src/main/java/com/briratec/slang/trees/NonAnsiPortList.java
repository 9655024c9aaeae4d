/*
 * Wraps a non-ANSI port list node as a PortList, returning its ports as raw nodes and, by checking
 * each port's kind, reporting empty ports and picking out implicit ones.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.NonAnsiPortListSyntax;
import com.briratec.slang.syntax.NonAnsiPortSyntax;

import java.util.List;

public class NonAnsiPortList extends PortList {
    public NonAnsiPortList(SyntaxNode node) {
        super(node);
    }

    public static List<NonAnsiPortList> search(SyntaxNode node) {
        return node.search(SyntaxKinds.NonAnsiPortList, (SyntaxNode x) -> new NonAnsiPortList(x));
    }

    @Override
    public List<SyntaxNode> ports() {
        // Unwraps each typed port syntax to its node, so callers can test kinds.
        return new NonAnsiPortListSyntax(node()).ports().stream().map(NonAnsiPortSyntax::node).toList();
    }

    public boolean hasEmptyPorts() {
        // False for a list with no ports.
        return ports().stream().anyMatch(p -> p.kind() == SyntaxKinds.EmptyNonAnsiPort);
    }

    public List<ImplicitNonAnsiPort> portIdentifiers() {
        // Ports of any other kind are left out, so the result can be shorter than ports().
        return ports().stream().filter(p -> p.kind() == SyntaxKinds.ImplicitNonAnsiPort)
                .map(x -> new ImplicitNonAnsiPort(x)).toList();
    }

}
