/*
 * Wraps a class extends clause: the keyword, the base class name, and two optional argument forms.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import org.jspecify.annotations.Nullable;

public class ExtendsClauseSyntax extends Syntax {
    public ExtendsClauseSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode keyword() { return node().member("keyword"); }
    public NameSyntax baseName() { return new NameSyntax(node().member("baseName")); }
    /**
     * Null when no argument list member follows the base name.
     */
    public @Nullable ArgumentListSyntax arguments() {
        SyntaxNode child = node().member("arguments");
        if (child != null) return new ArgumentListSyntax(child);
        return null;
    }
    /**
     * Null when there is no defaulted argument; this and arguments() are read independently, so a
     * caller may need to check both.
     */
    public @Nullable DefaultExtendsClauseArgSyntax defaultedArg() {
        SyntaxNode child = node().member("defaultedArg");
        if (child != null) return new DefaultExtendsClauseArgSyntax(child);
        return null;
    }
}
