/*
 * Typed wrapper for a Udp port list node, exposing only node.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class UdpPortListSyntax extends Syntax {
    public UdpPortListSyntax(SyntaxNode node) {
        super(node);
    }
}
