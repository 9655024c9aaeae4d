/*
 * Common base for the member views here. It maps the "attributes" child list to
 * AttributeInstanceSyntax wrappers in an unmodifiable list.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class MemberSyntax extends Syntax {
    public MemberSyntax(SyntaxNode node) {
        super(node);
    }

    public List<AttributeInstanceSyntax> attributes() {
        return node().memberList("attributes").stream().map(AttributeInstanceSyntax::new).toList();
    }
}
