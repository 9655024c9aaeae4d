/*
 * Reads a covergroup declaration: the covergroup and extends tokens, the name, an optional
 * function port list, an optional event node, the semicolon, the members, endgroup and an optional
 * trailing block name.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class CovergroupDeclarationSyntax extends MemberSyntax {
    public CovergroupDeclarationSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode covergroup() {
        return node().member("covergroup");
    }

    /**
     * The method name has a trailing underscore because extends is a Java keyword, but the member
     * key is still "extends".
     */
    public SyntaxNode extends_() {
        return node().member("extends");
    }

    public SyntaxNode name() {
        return node().member("name");
    }

    /**
     * Null when there is no "portList" member; otherwise the member is wrapped as a
     * FunctionPortListSyntax.
     */
    @Nullable
    public FunctionPortListSyntax portList() {
        SyntaxNode child = node().member("portList");
        if (child == null) {
            return null;
        }
        return new FunctionPortListSyntax(child);
    }

    /**
     * Unlike the other optional parts, the event is returned as a raw SyntaxNode with no typed
     * wrapper, and it is null when absent.
     */
    @Nullable
    public SyntaxNode event() {
        return node().member("event");
    }

    public SyntaxNode semi() {
        return node().member("semi");
    }

    public List<MemberSyntax> members() {
        return node().memberList("members").stream().map(MemberSyntax::new).toList();
    }

    public SyntaxNode endgroup() {
        return node().member("endgroup");
    }

    @Nullable
    public NamedBlockClauseSyntax endBlockName() {
        SyntaxNode child = node().member("endBlockName");
        if (child == null) {
            return null;
        }
        return new NamedBlockClauseSyntax(child);
    }
}
