/*
 * Wraps a parenthesized list of assertion item ports. The parenthesis tokens come back raw, and
 * each entry of the "ports" member list comes back as an AssertionItemPortSyntax.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class AssertionItemPortListSyntax extends Syntax {
    public AssertionItemPortListSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode openParen() {
        return node().member("openParen");
    }

    /**
     * Produces an unmodifiable list that is built fresh on each call.
     */
    public List<AssertionItemPortSyntax> ports() {
        return node().memberList("ports").stream().map(AssertionItemPortSyntax::new).toList();
    }

    public SyntaxNode closeParen() {
        return node().member("closeParen");
    }
}
