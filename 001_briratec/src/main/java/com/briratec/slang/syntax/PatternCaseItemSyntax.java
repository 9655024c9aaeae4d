/*
 * Wraps a pattern case item node. The pattern, colon and statement are read without a check, while
 * expr is optional.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import org.jspecify.annotations.Nullable;

public class PatternCaseItemSyntax extends CaseItemSyntax {
    public PatternCaseItemSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public PatternSyntax pattern() {
        return new PatternSyntax(node().member("pattern"));
    }
    
    public SyntaxNode tripleAnd() {
        return node().member("tripleAnd");
    }
    
    public @Nullable ExpressionSyntax expr() {
        // A missing expr member gives null here instead of a wrapper around null, which matches
        // the Nullable contract; the other accessors wrap whatever member returns.
        var child = node().member("expr");
        if (child == null)
            return null;
        return new ExpressionSyntax(child);
    }
    
    public SyntaxNode colon() {
        return node().member("colon");
    }
    
    public StatementSyntax statement() {
        return new StatementSyntax(node().member("statement"));
    }
}
