/*
 * Wraps an equals sign followed by a data type; equals_ reads the member stored under the key
 * equals.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class EqualsTypeClauseSyntax extends Syntax {
    public EqualsTypeClauseSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode equals_() { return node().member("equals"); }
    public DataTypeSyntax type() { return new DataTypeSyntax(node().member("type")); }
}
