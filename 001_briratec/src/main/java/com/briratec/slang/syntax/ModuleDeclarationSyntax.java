/*
 * Typed view of a module declaration, giving its header, member list, raw end keyword and an
 * optional end label, each read from a named child.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class ModuleDeclarationSyntax extends MemberSyntax {
    public ModuleDeclarationSyntax(SyntaxNode node) {
        super(node);
    }

    public ModuleHeaderSyntax header() {
        return new ModuleHeaderSyntax(node().member("header"));
    }

    /**
     * Each member is wrapped as the base MemberSyntax, so only the inherited attributes accessor
     * is available on it. A more specific view has to be built from the member's node.
     */
    public List<MemberSyntax> members() {
        return node().memberList("members").stream().map(MemberSyntax::new).toList();
    }

    public SyntaxNode endmodule() {
        return node().member("endmodule");
    }

    /**
     * Null when no label follows the end keyword.
     */
    public @Nullable NamedBlockClauseSyntax blockName() {
        SyntaxNode child = node().member("blockName");
        if (child == null) {
            return null;
        }
        return new NamedBlockClauseSyntax(child);
    }
}
