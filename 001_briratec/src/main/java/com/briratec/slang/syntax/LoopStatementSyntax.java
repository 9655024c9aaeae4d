/*
 * StatementSyntax variant that exposes the raw "repeatOrWhile" child and the body. The body is
 * wrapped as a plain StatementSyntax.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class LoopStatementSyntax extends StatementSyntax {
    public LoopStatementSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode repeatOrWhile() {
        return node().member("repeatOrWhile");
    }

    public StatementSyntax statement() {
        return new StatementSyntax(node().member("statement"));
    }
}
