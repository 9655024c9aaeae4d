/*
 * Typed view over a syntax node that defines no accessors beyond the base.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class MacroFormalArgumentListSyntax extends Syntax {
    public MacroFormalArgumentListSyntax(SyntaxNode node) {
        super(node);
    }
}
