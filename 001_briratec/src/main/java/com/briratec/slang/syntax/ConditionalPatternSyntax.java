/*
 * Reads one condition of a predicate, made of an expression and an optional matches clause.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import org.jspecify.annotations.Nullable;

public class ConditionalPatternSyntax extends Syntax {
    public ConditionalPatternSyntax(SyntaxNode node) {
        super(node);
    }

    public ExpressionSyntax expr() {
        return new ExpressionSyntax(node().member("expr"));
    }

    /**
     * Returns null when no "matchesClause" member exists, leaving only the expression.
     */
    @Nullable
    public MatchesClauseSyntax matchesClause() {
        SyntaxNode child = node().member("matchesClause");
        if (child == null) {
            return null;
        }
        return new MatchesClauseSyntax(child);
    }
}
