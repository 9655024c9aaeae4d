/*
 * Typed view of the argument list returned by MacroUsageSyntax.args: the raw opening-parenthesis
 * token, plus each argument wrapped as MacroActualArgumentSyntax.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class MacroActualArgumentListSyntax extends Syntax {
    public MacroActualArgumentListSyntax(SyntaxNode node) {
        super(node);
    }

    public SyntaxNode openParen() {
        return node().member("openParen");
    }

    public List<MacroActualArgumentSyntax> args() {
        return node().memberList("args").stream().map(MacroActualArgumentSyntax::new).toList();
    }
}
