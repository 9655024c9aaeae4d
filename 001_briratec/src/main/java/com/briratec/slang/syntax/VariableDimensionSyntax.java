/*
 * Wraps a bracketed variable dimension node. openBracket and closeBracket come back raw, and
 * specifier is optional: it gives null when the specifier member is missing and a
 * DimensionSpecifierSyntax otherwise.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import org.jspecify.annotations.Nullable;

public class VariableDimensionSyntax extends Syntax {
    public VariableDimensionSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public SyntaxNode openBracket() {
        return node().member("openBracket");
    }
    
    public @Nullable DimensionSpecifierSyntax specifier() {
        var child = node().member("specifier");
        if (child == null)
            return null;
        return new DimensionSpecifierSyntax(child);
    }
    
    public SyntaxNode closeBracket() {
        return node().member("closeBracket");
    }
}
