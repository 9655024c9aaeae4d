/*
 * Reads a cover cross member: an optional label, the cross keyword, the crossed item names, an
 * optional iff clause, a braced member list and an empty semicolon token.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class CoverCrossSyntax extends MemberSyntax {
    public CoverCrossSyntax(SyntaxNode node) {
        super(node);
    }

    /**
     * Null when the node has no "label" member; otherwise a fresh NamedLabelSyntax.
     */
    @Nullable
    public NamedLabelSyntax label() {
        SyntaxNode child = node().member("label");
        if (child == null) {
            return null;
        }
        return new NamedLabelSyntax(child);
    }

    public SyntaxNode cross() {
        return node().member("cross");
    }

    /**
     * Each crossed item is wrapped as a NameSyntax, in list order.
     */
    public List<NameSyntax> items() {
        return node().memberList("items").stream().map(NameSyntax::new).toList();
    }

    /**
     * Null when no "iff" member is present; otherwise the member is wrapped as a
     * CoverageIffClauseSyntax.
     */
    @Nullable
    public CoverageIffClauseSyntax iff() {
        SyntaxNode child = node().member("iff");
        if (child == null) {
            return null;
        }
        return new CoverageIffClauseSyntax(child);
    }

    public SyntaxNode openBrace() {
        return node().member("openBrace");
    }

    public List<MemberSyntax> members() {
        return node().memberList("members").stream().map(MemberSyntax::new).toList();
    }

    public SyntaxNode closeBrace() {
        return node().member("closeBrace");
    }

    /**
     * Like the brace tokens, this returns the raw member lookup as is, with no null check or
     * wrapping.
     */
    public SyntaxNode emptySemi() {
        return node().member("emptySemi");
    }
}
