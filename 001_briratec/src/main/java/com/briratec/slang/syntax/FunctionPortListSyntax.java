/*
 * Wraps a parenthesised list of function ports.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class FunctionPortListSyntax extends Syntax {
    public FunctionPortListSyntax(SyntaxNode node) { super(node); }

    public SyntaxNode openParen() { return node().member("openParen"); }
    public List<FunctionPortBaseSyntax> ports() {
        // Each port is wrapped as the base FunctionPortBaseSyntax, so instanceof checks against
        // FunctionPortSyntax will not match these objects.
        return node().memberList("ports").stream().map(FunctionPortBaseSyntax::new).toList();
    }
    public SyntaxNode closeParen() { return node().member("closeParen"); }
}
