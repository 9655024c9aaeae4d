/*
 * Wraps a do-while loop, giving typed access to its body statement and condition expression, and
 * raw access to the keyword, parenthesis and semicolon tokens.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class DoWhileStatementSyntax extends StatementSyntax {
    public DoWhileStatementSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode doKeyword() { return node().member("doKeyword"); }
    /**
     * Wraps the body as the base StatementSyntax, so the concrete statement kind is not reflected
     * in the Java type.
     */
    public StatementSyntax statement() { return new StatementSyntax(node().member("statement")); }
    public SyntaxNode whileKeyword() { return node().member("whileKeyword"); }
    public SyntaxNode openParen() { return node().member("openParen"); }
    public ExpressionSyntax expr() { return new ExpressionSyntax(node().member("expr")); }
    public SyntaxNode closeParen() { return node().member("closeParen"); }
    public SyntaxNode semi() { return node().member("semi"); }
}
