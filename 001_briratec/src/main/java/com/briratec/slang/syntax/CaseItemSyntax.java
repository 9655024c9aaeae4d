/*
 * Typed wrapper for a case item node, with no accessors beyond Syntax.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class CaseItemSyntax extends Syntax {
    public CaseItemSyntax(SyntaxNode node) {
        super(node);
    }
}
