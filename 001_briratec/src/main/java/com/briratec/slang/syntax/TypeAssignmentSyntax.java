/*
 * Wraps a type assignment node. The name comes back as a raw node, and assignment is optional,
 * giving null rather than a wrapper when that member is missing.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import org.jspecify.annotations.Nullable;

public class TypeAssignmentSyntax extends Syntax {
    public TypeAssignmentSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public SyntaxNode name() {
        return node().member("name");
    }
    
    public @Nullable EqualsTypeClauseSyntax assignment() {
        var child = node().member("assignment");
        if (child == null)
            return null;
        return new EqualsTypeClauseSyntax(child);
    }
}
