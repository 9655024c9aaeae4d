/*
 * Reads a single attribute spec, made of its name token and an optional value clause.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import org.jspecify.annotations.Nullable;

public class AttributeSpecSyntax extends Syntax {
    public AttributeSpecSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode name() {
        return node().member("name");
    }

    /**
     * Returns null when no "value" member is present, so an attribute given by name alone yields
     * null here.
     */
    @Nullable
    public EqualsValueClauseSyntax value() {
        SyntaxNode child = node().member("value");
        if (child == null) {
            return null;
        }
        return new EqualsValueClauseSyntax(child);
    }
}
