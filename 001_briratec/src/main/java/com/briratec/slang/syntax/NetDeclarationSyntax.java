/*
 * Member view of a net declaration: the raw net-type token, the "type" child wrapped as the base
 * DataTypeSyntax, and each declarator wrapped in an unmodifiable list.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class NetDeclarationSyntax extends MemberSyntax {
    public NetDeclarationSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode netType() {
        return node().member("netType");
    }

    public DataTypeSyntax type() {
        return new DataTypeSyntax(node().member("type"));
    }

    public List<DeclaratorSyntax> declarators() {
        return node().memberList("declarators").stream().map(DeclaratorSyntax::new).toList();
    }
}
