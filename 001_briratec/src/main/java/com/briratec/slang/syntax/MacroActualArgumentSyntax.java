/*
 * A single macro argument, exposed only as the unwrapped node list of its "tokens" child.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class MacroActualArgumentSyntax extends Syntax {
    public MacroActualArgumentSyntax(SyntaxNode node) {
        super(node);
    }

    public List<SyntaxNode> tokens() {
        return node().memberList("tokens");
    }
}
