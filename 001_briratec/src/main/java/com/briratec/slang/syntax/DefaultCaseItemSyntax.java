/*
 * Wraps the default arm of a case statement, exposing the keyword, colon and clause as raw syntax
 * nodes.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class DefaultCaseItemSyntax extends CaseItemSyntax {
    public DefaultCaseItemSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode defaultKeyword() { return node().member("defaultKeyword"); }
    public SyntaxNode colon() { return node().member("colon"); }
    public SyntaxNode clause() { return node().member("clause"); }
}
