/*
 * Wraps a coverpoint node from the parse tree, giving a typed accessor for each named child that
 * looks the child up by key on every call. Optional children such as label and iff come back null
 * when absent, and member lists are rebuilt as new unmodifiable lists each time.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class CoverpointSyntax extends MemberSyntax {
    public CoverpointSyntax(SyntaxNode node) { super(node); }

    public DataTypeSyntax type() { return new DataTypeSyntax(node().member("type")); }
    /**
     * Returns null when the node has no label member rather than wrapping a missing node; iff()
     * follows the same pattern.
     */
    public @Nullable NamedLabelSyntax label() {
        SyntaxNode child = node().member("label");
        if (child != null) return new NamedLabelSyntax(child);
        return null;
    }
    public SyntaxNode coverpoint() { return node().member("coverpoint"); }
    public ExpressionSyntax expr() { return new ExpressionSyntax(node().member("expr")); }
    public @Nullable CoverageIffClauseSyntax iff() {
        SyntaxNode child = node().member("iff");
        if (child != null) return new CoverageIffClauseSyntax(child);
        return null;
    }
    public SyntaxNode openBrace() { return node().member("openBrace"); }
    public List<MemberSyntax> members() {
        // Each element is wrapped as the base MemberSyntax, so instanceof checks against a
        // specific member subclass will not match these objects.
        return node().memberList("members").stream().map(MemberSyntax::new).toList();
    }
    public SyntaxNode closeBrace() { return node().member("closeBrace"); }
    public SyntaxNode emptySemi() { return node().member("emptySemi"); }
}
