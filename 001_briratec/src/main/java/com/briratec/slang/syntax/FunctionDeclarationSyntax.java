/*
 * Wraps a function declaration: a prototype holding the keyword, return type, name and ports, then
 * a semicolon, the body items as raw nodes, the end token and an optional trailing block name.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class FunctionDeclarationSyntax extends MemberSyntax {
    public FunctionDeclarationSyntax(SyntaxNode node) { super(node); }

    public FunctionPrototypeSyntax prototype() { return new FunctionPrototypeSyntax(node().member("prototype")); }
    public SyntaxNode semi() { return node().member("semi"); }
    public List<SyntaxNode> items() { return node().memberList("items"); }
    public SyntaxNode end() { return node().member("end"); }
    /**
     * Null when no block name member follows the end token.
     */
    public @Nullable NamedBlockClauseSyntax endBlockName() {
        SyntaxNode child = node().member("endBlockName");
        if (child != null) return new NamedBlockClauseSyntax(child);
        return null;
    }
}
