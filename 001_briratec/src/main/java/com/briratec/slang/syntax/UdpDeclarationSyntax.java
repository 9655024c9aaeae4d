/*
 * Wraps a Udp declaration member. The primitive and endprimitive tokens and the name come back
 * raw. portList and body are wrapped as UdpPortListSyntax and UdpBodySyntax without null checks.
 * endBlockName is the only optional part and returns null when absent.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import org.jspecify.annotations.Nullable;

public class UdpDeclarationSyntax extends MemberSyntax {
    public UdpDeclarationSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public SyntaxNode primitive() {
        return node().member("primitive");
    }
    
    public SyntaxNode name() {
        return node().member("name");
    }
    
    public UdpPortListSyntax portList() {
        return new UdpPortListSyntax(node().member("portList"));
    }
    
    public UdpBodySyntax body() {
        return new UdpBodySyntax(node().member("body"));
    }
    
    public SyntaxNode endprimitive() {
        return node().member("endprimitive");
    }
    
    public @Nullable NamedBlockClauseSyntax endBlockName() {
        var child = node().member("endBlockName");
        if (child == null)
            return null;
        return new NamedBlockClauseSyntax(child);
    }
}
