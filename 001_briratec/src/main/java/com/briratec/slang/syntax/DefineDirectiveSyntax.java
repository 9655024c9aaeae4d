/*
 * Wraps a define directive: the macro name, an optional formal argument list and the body as a
 * list of raw nodes.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class DefineDirectiveSyntax extends DirectiveSyntax {
    public DefineDirectiveSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode name() { return node().member("name"); }
    /**
     * Null when the directive has no formal argument list member.
     */
    public @Nullable MacroFormalArgumentListSyntax formalArguments() {
        SyntaxNode child = node().member("formalArguments");
        if (child != null) return new MacroFormalArgumentListSyntax(child);
        return null;
    }
    public List<SyntaxNode> body() { return node().memberList("body"); }
}
