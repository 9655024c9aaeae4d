/*
 * Base wrapper for directives, exposing only the directive token shared by subclasses such as the
 * define directive.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class DirectiveSyntax extends Syntax {
    public DirectiveSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode directive() { return node().member("directive"); }
}
