/*
 * MemberSyntax variant exposing only the raw "keyword" child besides inherited attributes.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class NetAliasSyntax extends MemberSyntax {
    public NetAliasSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode keyword() {
        return node().member("keyword");
    }
}
