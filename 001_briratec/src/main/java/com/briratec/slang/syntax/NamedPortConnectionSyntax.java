/*
 * PortConnectionSyntax variant that adds unwrapped access to the node's "name" child.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class NamedPortConnectionSyntax extends PortConnectionSyntax {
    public NamedPortConnectionSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode name() {
        return node().member("name");
    }
}
