/*
 * Reads a checker declaration: the keyword and name tokens, an optional assertion item port list,
 * a semicolon, the member list, and the end token with an optional trailing block name.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class CheckerDeclarationSyntax extends MemberSyntax {
    public CheckerDeclarationSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode keyword() {
        return node().member("keyword");
    }

    public SyntaxNode name() {
        return node().member("name");
    }

    /**
     * Null when the checker has no "portList" member; otherwise the member is wrapped as an
     * AssertionItemPortListSyntax.
     */
    @Nullable
    public AssertionItemPortListSyntax portList() {
        SyntaxNode child = node().member("portList");
        if (child == null) {
            return null;
        }
        return new AssertionItemPortListSyntax(child);
    }

    public SyntaxNode semi() {
        return node().member("semi");
    }

    /**
     * Each member node is wrapped as the base MemberSyntax, so the Java type does not reflect the
     * concrete member kind.
     */
    public List<MemberSyntax> members() {
        return node().memberList("members").stream().map(MemberSyntax::new).toList();
    }

    public SyntaxNode end() {
        return node().member("end");
    }

    /**
     * Null unless an "endBlockName" member exists.
     */
    @Nullable
    public NamedBlockClauseSyntax endBlockName() {
        SyntaxNode child = node().member("endBlockName");
        if (child == null) {
            return null;
        }
        return new NamedBlockClauseSyntax(child);
    }
}
