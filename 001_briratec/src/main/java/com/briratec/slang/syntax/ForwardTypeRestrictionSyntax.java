/*
 * Holds the two keyword tokens of a forward type restriction, keyword1 and keyword2, as raw nodes.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class ForwardTypeRestrictionSyntax extends Syntax {
    public ForwardTypeRestrictionSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode keyword1() { return node().member("keyword1"); }
    public SyntaxNode keyword2() { return node().member("keyword2"); }
}
