/*
 * Base wrapper for constraint item nodes, adding no accessors to Syntax.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class ConstraintItemSyntax extends Syntax {
    public ConstraintItemSyntax(SyntaxNode node) {
        super(node);
    }
}
