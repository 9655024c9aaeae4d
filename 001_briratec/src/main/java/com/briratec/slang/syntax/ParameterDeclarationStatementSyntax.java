/*
 * MemberSyntax variant that offers nothing beyond the inherited attributes list.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class ParameterDeclarationStatementSyntax extends MemberSyntax {
    public ParameterDeclarationStatementSyntax(SyntaxNode node) {
        super(node);
    }
}
