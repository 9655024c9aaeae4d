/*
 * DirectiveSyntax variant whose only accessor turns the "args" child into a new
 * MacroActualArgumentListSyntax. When the child is missing, it returns null without building a
 * wrapper.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import org.jspecify.annotations.Nullable;

public class MacroUsageSyntax extends DirectiveSyntax {
    public MacroUsageSyntax(SyntaxNode node) {
        super(node);
    }

    /**
     * Null when the macro is used without an argument list.
     */
    public @Nullable MacroActualArgumentListSyntax args() {
        SyntaxNode child = node().member("args");
        if (child == null) {
            return null;
        }
        return new MacroActualArgumentListSyntax(child);
    }
}
