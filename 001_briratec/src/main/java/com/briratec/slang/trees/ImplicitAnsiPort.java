/*
 * ANSI port wrapper for ImplicitAnsiPort nodes. It takes its identifier from the declarator name
 * and its direction from the port header.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.Identified;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.ImplicitAnsiPortSyntax;

import java.util.List;

public class ImplicitAnsiPort extends AnsiPort implements Identified {
    public ImplicitAnsiPort(SyntaxNode node) {
        super(node);
    }

    public static List<ImplicitAnsiPort> search(SyntaxNode node) {
        return node.search(SyntaxKinds.ImplicitAnsiPort, ImplicitAnsiPort::new);
    }

    @Override
    public SyntaxNode identifier() {
        return new ImplicitAnsiPortSyntax(node()).declarator().name();
    }

    public SyntaxNode direction() {
        // The header is read through its raw node and the member named "direction", not through a
        // typed accessor.
        return new ImplicitAnsiPortSyntax(node()).header().node().member("direction");
    }
}
