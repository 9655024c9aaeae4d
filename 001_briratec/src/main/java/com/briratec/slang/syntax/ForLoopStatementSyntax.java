/*
 * Wraps a for loop: initializers as raw nodes, an optional stop condition, a list of step
 * expressions and the body statement, with the two header semicolons kept as separate tokens.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class ForLoopStatementSyntax extends StatementSyntax {
    public ForLoopStatementSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode forKeyword() { return node().member("forKeyword"); }
    public SyntaxNode openParen() { return node().member("openParen"); }
    public List<SyntaxNode> initializers() { return node().memberList("initializers"); }
    public SyntaxNode semi1() { return node().member("semi1"); }
    /**
     * Null when the header has no stop expression member.
     */
    public @Nullable ExpressionSyntax stopExpr() {
        SyntaxNode child = node().member("stopExpr");
        if (child != null) return new ExpressionSyntax(child);
        return null;
    }
    public SyntaxNode semi2() { return node().member("semi2"); }
    public List<ExpressionSyntax> steps() {
        // Each step is wrapped as a base ExpressionSyntax, and the list is rebuilt on every call.
        return node().memberList("steps").stream().map(ExpressionSyntax::new).toList();
    }
    public SyntaxNode closeParen() { return node().member("closeParen"); }
    public StatementSyntax statement() { return new StatementSyntax(node().member("statement")); }
}
