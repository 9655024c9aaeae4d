/*
 * Reads an if statement: the uniqueOrPriority and if keyword tokens, a parenthesized predicate,
 * the guarded statement and an optional else clause.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import org.jspecify.annotations.Nullable;

public class ConditionalStatementSyntax extends StatementSyntax {
    public ConditionalStatementSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode uniqueOrPriority() {
        return node().member("uniqueOrPriority");
    }

    public SyntaxNode ifKeyword() {
        return node().member("ifKeyword");
    }

    public SyntaxNode openParen() {
        return node().member("openParen");
    }

    public ConditionalPredicateSyntax predicate() {
        return new ConditionalPredicateSyntax(node().member("predicate"));
    }

    public SyntaxNode closeParen() {
        return node().member("closeParen");
    }

    /**
     * The body is wrapped as the base StatementSyntax, so the Java type does not reveal its
     * concrete statement kind.
     */
    public StatementSyntax statement() {
        return new StatementSyntax(node().member("statement"));
    }

    /**
     * Null when the "elseClause" member is absent, which is the case for an if without an else.
     */
    @Nullable
    public ElseClauseSyntax elseClause() {
        SyntaxNode child = node().member("elseClause");
        if (child == null) {
            return null;
        }
        return new ElseClauseSyntax(child);
    }
}
