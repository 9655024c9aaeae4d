/*
 * Wraps an enum type as a data type: the keyword, an optional base type, the braced list of named
 * members read as declarators, and any trailing dimensions.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class EnumTypeSyntax extends DataTypeSyntax {
    public EnumTypeSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode keyword() { return node().member("keyword"); }
    /**
     * Null when no base type member is present; otherwise the child is wrapped as a generic
     * DataTypeSyntax.
     */
    public @Nullable DataTypeSyntax baseType() {
        SyntaxNode child = node().member("baseType");
        if (child != null) return new DataTypeSyntax(child);
        return null;
    }
    public SyntaxNode openBrace() { return node().member("openBrace"); }
    public List<DeclaratorSyntax> members() {
        // Each enum member is read as a declarator, so its name and optional initializer come
        // through DeclaratorSyntax.
        return node().memberList("members").stream().map(DeclaratorSyntax::new).toList();
    }
    public SyntaxNode closeBrace() { return node().member("closeBrace"); }
    public List<VariableDimensionSyntax> dimensions() {
        return node().memberList("dimensions").stream().map(VariableDimensionSyntax::new).toList();
    }
}
