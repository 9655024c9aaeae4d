/*
 * Typed wrapper over an argument node, adding no accessors beyond Syntax.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class ArgumentSyntax extends Syntax {
    public ArgumentSyntax(SyntaxNode node) {
        super(node);
    }
}
