/*
 * PortHeaderSyntax variant that adds the raw "direction" child, returned without a wrapper.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class NetPortHeaderSyntax extends PortHeaderSyntax {
    public NetPortHeaderSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode direction() {
        return node().member("direction");
    }
}
