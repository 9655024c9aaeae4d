/*
 * Reads a constraint declaration: the qualifier tokens, the keyword, the class specifiers, a name
 * and the constraint block.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class ConstraintDeclarationSyntax extends MemberSyntax {
    public ConstraintDeclarationSyntax(SyntaxNode node) {
        super(node);
    }

    /**
     * Qualifiers are returned as raw SyntaxNode tokens without wrapping.
     */
    public List<SyntaxNode> qualifiers() {
        return node().memberList("qualifiers");
    }

    public SyntaxNode keyword() {
        return node().member("keyword");
    }

    public List<ClassSpecifierSyntax> specifiers() {
        return node().memberList("specifiers").stream().map(ClassSpecifierSyntax::new).toList();
    }

    /**
     * The name and the block are wrapped unconditionally, with no null check on the member.
     */
    public NameSyntax name() {
        return new NameSyntax(node().member("name"));
    }

    public ConstraintBlockSyntax block() {
        return new ConstraintBlockSyntax(node().member("block"));
    }
}
