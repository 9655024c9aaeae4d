/*
 * Wraps one function port: attributes, the const, direction, static and var tokens, an optional
 * data type, and a declarator that carries the port name, dimensions and initializer.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class FunctionPortSyntax extends FunctionPortBaseSyntax {
    public FunctionPortSyntax(SyntaxNode node) { super(node); }

    public List<AttributeInstanceSyntax> attributes() {
        return node().memberList("attributes").stream().map(AttributeInstanceSyntax::new).toList();
    }
    public SyntaxNode constKeyword() { return node().member("constKeyword"); }
    public SyntaxNode direction() { return node().member("direction"); }
    public SyntaxNode staticKeyword() { return node().member("staticKeyword"); }
    public SyntaxNode varKeyword() { return node().member("varKeyword"); }
    /**
     * Null when the port has no data type member; the keyword accessors return raw nodes without
     * such a check.
     */
    public @Nullable DataTypeSyntax dataType() {
        SyntaxNode child = node().member("dataType");
        if (child != null) return new DataTypeSyntax(child);
        return null;
    }
    public DeclaratorSyntax declarator() { return new DeclaratorSyntax(node().member("declarator")); }
}
