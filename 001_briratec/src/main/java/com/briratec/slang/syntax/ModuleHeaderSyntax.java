/*
 * Typed view of a module header. It gives the raw keyword, lifetime and name tokens, plus optional
 * parameter and port lists; each list yields null when its child is missing instead of a wrapper
 * around nothing.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import org.jspecify.annotations.Nullable;

public class ModuleHeaderSyntax extends Syntax {
    public ModuleHeaderSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode moduleKeyword() {
        return node().member("moduleKeyword");
    }

    public SyntaxNode lifetime() {
        return node().member("lifetime");
    }

    public SyntaxNode name() {
        return node().member("name");
    }

    public @Nullable ParameterPortListSyntax parameters() {
        SyntaxNode child = node().member("parameters");
        if (child == null) {
            return null;
        }
        return new ParameterPortListSyntax(child);
    }

    /**
     * The port list is wrapped as the base PortListSyntax. A NonAnsiPortListSyntax view of the
     * same node has to be created separately by the caller.
     */
    public @Nullable PortListSyntax ports() {
        SyntaxNode child = node().member("ports");
        if (child == null) {
            return null;
        }
        return new PortListSyntax(child);
    }
}
