/*
 * PortListSyntax variant with raw open and close parenthesis tokens and the ports in between. Each
 * port is wrapped as the base NonAnsiPortSyntax in an unmodifiable list.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class NonAnsiPortListSyntax extends PortListSyntax {
    public NonAnsiPortListSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode openParen() {
        return node().member("openParen");
    }

    public List<NonAnsiPortSyntax> ports() {
        return node().memberList("ports").stream().map(NonAnsiPortSyntax::new).toList();
    }

    public SyntaxNode closeParen() {
        return node().member("closeParen");
    }
}
