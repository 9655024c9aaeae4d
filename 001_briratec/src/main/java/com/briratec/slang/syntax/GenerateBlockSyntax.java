/*
 * Wraps a generate block: an optional label, the begin token with an optional name, the member
 * list, and the end token with an optional name.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class GenerateBlockSyntax extends MemberSyntax {
    public GenerateBlockSyntax(SyntaxNode node) { super(node); }

    /**
     * Each optional part, label, beginName and endName, returns null when its member is absent;
     * the three are read independently.
     */
    public @Nullable NamedLabelSyntax label() {
        SyntaxNode child = node().member("label");
        if (child != null) return new NamedLabelSyntax(child);
        return null;
    }
    public SyntaxNode begin() { return node().member("begin"); }
    public @Nullable NamedBlockClauseSyntax beginName() {
        SyntaxNode child = node().member("beginName");
        if (child != null) return new NamedBlockClauseSyntax(child);
        return null;
    }
    public List<MemberSyntax> members() {
        // Members are wrapped as base MemberSyntax objects in a list rebuilt on every call.
        return node().memberList("members").stream().map(MemberSyntax::new).toList();
    }
    public SyntaxNode end() { return node().member("end"); }
    public @Nullable NamedBlockClauseSyntax endName() {
        SyntaxNode child = node().member("endName");
        if (child != null) return new NamedBlockClauseSyntax(child);
        return null;
    }
}
