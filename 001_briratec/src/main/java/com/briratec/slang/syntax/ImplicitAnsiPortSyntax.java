/*
 * Member view of a port built from a header and a declarator, each wrapped anew on every call from
 * the node's named children.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class ImplicitAnsiPortSyntax extends MemberSyntax {
    public ImplicitAnsiPortSyntax(SyntaxNode node) {
        super(node);
    }

    public PortHeaderSyntax header() {
        return new PortHeaderSyntax(node().member("header"));
    }

    public DeclaratorSyntax declarator() {
        return new DeclaratorSyntax(node().member("declarator"));
    }
}
