/*
 * Wraps a foreach loop as its keyword, the loop list that names the array and the loop variables,
 * and the body statement.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class ForeachLoopStatementSyntax extends StatementSyntax {
    public ForeachLoopStatementSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode keyword() { return node().member("keyword"); }
    public ForeachLoopListSyntax loopList() { return new ForeachLoopListSyntax(node().member("loopList")); }
    public StatementSyntax statement() { return new StatementSyntax(node().member("statement")); }
}
