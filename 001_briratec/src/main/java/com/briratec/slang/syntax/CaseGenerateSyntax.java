/*
 * Reads a case generate member: a keyword, a parenthesized condition expression, the case items
 * and a closing token.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class CaseGenerateSyntax extends MemberSyntax {
    public CaseGenerateSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode keyword() {
        return node().member("keyword");
    }

    public SyntaxNode openParen() {
        return node().member("openParen");
    }

    public ExpressionSyntax condition() {
        return new ExpressionSyntax(node().member("condition"));
    }

    public SyntaxNode closeParen() {
        return node().member("closeParen");
    }

    /**
     * Each item node becomes a new CaseItemSyntax, in list order.
     */
    public List<CaseItemSyntax> items() {
        return node().memberList("items").stream().map(CaseItemSyntax::new).toList();
    }

    /**
     * The member key here is "endCase" with a capital C, unlike the "endcase" key used in
     * CaseStatementSyntax.
     */
    public SyntaxNode endCase() {
        return node().member("endCase");
    }
}
