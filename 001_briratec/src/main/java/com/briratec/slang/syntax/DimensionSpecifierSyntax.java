/*
 * A plain wrapper for a dimension specifier node, with no accessors beyond the base class.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class DimensionSpecifierSyntax extends Syntax {
    public DimensionSpecifierSyntax(SyntaxNode node) { super(node); }
}
