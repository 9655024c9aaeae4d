/*
 * Reads the parts of a single assertion item port node by member name: attribute instances, local
 * and direction tokens, a data type, the port name, variable dimensions and an optional default
 * value clause.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class AssertionItemPortSyntax extends Syntax {
    public AssertionItemPortSyntax(SyntaxNode node) {
        super(node);
    }

    /**
     * Each attribute node becomes a new AttributeInstanceSyntax, and the returned list is
     * unmodifiable.
     */
    public List<AttributeInstanceSyntax> attributes() {
        return node().memberList("attributes").stream().map(AttributeInstanceSyntax::new).toList();
    }

    public SyntaxNode local() {
        return node().member("local");
    }

    public SyntaxNode direction() {
        return node().member("direction");
    }

    /**
     * Wrapped unconditionally as the base DataTypeSyntax, whatever the node's concrete kind.
     */
    public DataTypeSyntax type() {
        return new DataTypeSyntax(node().member("type"));
    }

    public SyntaxNode name() {
        return node().member("name");
    }

    public List<VariableDimensionSyntax> dimensions() {
        return node().memberList("dimensions").stream().map(VariableDimensionSyntax::new).toList();
    }

    /**
     * Null when the node has no "defaultValue" member; otherwise the member is wrapped as an
     * EqualsAssertionArgClauseSyntax.
     */
    @Nullable
    public EqualsAssertionArgClauseSyntax defaultValue() {
        SyntaxNode child = node().member("defaultValue");
        if (child == null) {
            return null;
        }
        return new EqualsAssertionArgClauseSyntax(child);
    }
}
