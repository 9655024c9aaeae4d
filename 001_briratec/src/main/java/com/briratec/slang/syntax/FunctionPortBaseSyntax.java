/*
 * Common base for entries in a function port list; FunctionPortSyntax extends it.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

public class FunctionPortBaseSyntax extends Syntax {
    public FunctionPortBaseSyntax(SyntaxNode node) { super(node); }
}
