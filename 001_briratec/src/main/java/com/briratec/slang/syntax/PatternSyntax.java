/*
 * Typed wrapper for a pattern node that offers only the inherited node accessor.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class PatternSyntax extends Syntax {
    public PatternSyntax(SyntaxNode node) {
        super(node);
    }
}
