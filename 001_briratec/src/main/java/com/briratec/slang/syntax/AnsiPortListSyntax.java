/*
 * Wraps a parenthesized port-list node. The parenthesis tokens come back as raw SyntaxNode values,
 * and the ports come back as MemberSyntax wrappers, each looked up by member name.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class AnsiPortListSyntax extends PortListSyntax {
    public AnsiPortListSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode openParen() {
        return node().member("openParen");
    }

    /**
     * Builds fresh wrappers on every call and collects them into an unmodifiable list.
     */
    public List<MemberSyntax> ports() {
        return node().memberList("ports").stream().map(MemberSyntax::new).toList();
    }

    public SyntaxNode closeParen() {
        return node().member("closeParen");
    }
}
