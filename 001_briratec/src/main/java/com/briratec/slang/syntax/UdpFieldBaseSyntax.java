/*
 * Typed wrapper for a Udp field node, exposing only node.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class UdpFieldBaseSyntax extends Syntax {
    public UdpFieldBaseSyntax(SyntaxNode node) {
        super(node);
    }
}
