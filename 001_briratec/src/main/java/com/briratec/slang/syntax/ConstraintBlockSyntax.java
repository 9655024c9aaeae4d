/*
 * Reads a braced constraint block, made of an open brace, the constraint items and a close brace.
 * Because it extends ConstraintItemSyntax, its type fits wherever a constraint item is expected.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class ConstraintBlockSyntax extends ConstraintItemSyntax {
    public ConstraintBlockSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode openBrace() {
        return node().member("openBrace");
    }

    /**
     * Items are wrapped as the base ConstraintItemSyntax, so any nested blocks among them are not
     * typed as ConstraintBlockSyntax.
     */
    public List<ConstraintItemSyntax> items() {
        return node().memberList("items").stream().map(ConstraintItemSyntax::new).toList();
    }

    public SyntaxNode closeBrace() {
        return node().member("closeBrace");
    }
}
