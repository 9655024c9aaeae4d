/*
 * Wraps a forever loop: the keyword token and the body statement, the latter wrapped as a base
 * StatementSyntax.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class ForeverStatementSyntax extends StatementSyntax {
    public ForeverStatementSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode foreverKeyword() { return node().member("foreverKeyword"); }
    public StatementSyntax statement() { return new StatementSyntax(node().member("statement")); }
}
