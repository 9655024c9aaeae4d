/*
 * Exposes an attribute instance node: the opening paren and star tokens, the attribute specs, and
 * the closing star and paren tokens, all fetched by member name.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class AttributeInstanceSyntax extends Syntax {
    public AttributeInstanceSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode openParen() {
        return node().member("openParen");
    }

    public SyntaxNode openStar() {
        return node().member("openStar");
    }

    /**
     * Maps each spec node to a fresh AttributeSpecSyntax, in the order memberList returns them.
     */
    public List<AttributeSpecSyntax> specs() {
        return node().memberList("specs").stream().map(AttributeSpecSyntax::new).toList();
    }

    public SyntaxNode closeStar() {
        return node().member("closeStar");
    }

    public SyntaxNode closeParen() {
        return node().member("closeParen");
    }
}
