/*
 * Reads a case statement by member name: the uniqueOrPriority and case keyword tokens, the
 * parenthesized selector expression, a matchesOrInside token, the case items and the endcase
 * token.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class CaseStatementSyntax extends StatementSyntax {
    public CaseStatementSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode uniqueOrPriority() {
        return node().member("uniqueOrPriority");
    }

    public SyntaxNode caseKeyword() {
        return node().member("caseKeyword");
    }

    public SyntaxNode openParen() {
        return node().member("openParen");
    }

    /**
     * The selector is wrapped as a plain ExpressionSyntax, never a more specific subclass.
     */
    public ExpressionSyntax expr() {
        return new ExpressionSyntax(node().member("expr"));
    }

    public SyntaxNode closeParen() {
        return node().member("closeParen");
    }

    public SyntaxNode matchesOrInside() {
        return node().member("matchesOrInside");
    }

    public List<CaseItemSyntax> items() {
        return node().memberList("items").stream().map(CaseItemSyntax::new).toList();
    }

    /**
     * Looks up the lowercase "endcase" key, whereas the generate form uses "endCase".
     */
    public SyntaxNode endcase() {
        return node().member("endcase");
    }
}
