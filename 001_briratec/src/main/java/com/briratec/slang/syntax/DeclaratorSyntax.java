/*
 * Wraps one declarator, giving its name token, its list of dimensions and an optional initializer
 * clause.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class DeclaratorSyntax extends Syntax {
    public DeclaratorSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode name() { return node().member("name"); }
    public List<VariableDimensionSyntax> dimensions() {
        return node().memberList("dimensions").stream().map(VariableDimensionSyntax::new).toList();
    }
    /**
     * Null when the declarator has no initializer member; otherwise the child is wrapped as an
     * equals-value clause whose expr() holds the assigned value.
     */
    public @Nullable EqualsValueClauseSyntax initializer() {
        SyntaxNode child = node().member("initializer");
        if (child != null) return new EqualsValueClauseSyntax(child);
        return null;
    }
}
