/*
 * Wraps a port connection node and maps each entry of its attributes member list to an
 * AttributeInstanceSyntax in an unmodifiable list.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class PortConnectionSyntax extends Syntax {
    public PortConnectionSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public List<AttributeInstanceSyntax> attributes() {
        return node().memberList("attributes").stream().map(AttributeInstanceSyntax::new).toList();
    }
}
