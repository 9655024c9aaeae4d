/*
 * MemberSyntax variant with no accessors beyond the inherited attributes list.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class LocalVariableDeclarationSyntax extends MemberSyntax {
    public LocalVariableDeclarationSyntax(SyntaxNode node) {
        super(node);
    }
}
