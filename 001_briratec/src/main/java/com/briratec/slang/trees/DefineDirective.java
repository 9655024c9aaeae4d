/*
 * Directive wrapper that also satisfies Identified by returning the name node read through
 * DefineDirectiveSyntax.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.Identified;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.DefineDirectiveSyntax;

public class DefineDirective extends Directive implements Identified {

	public DefineDirective(final SyntaxNode node) {
		super(node);
	}

	@Override
	public SyntaxNode identifier() {
		return new DefineDirectiveSyntax(node()).name();
	}
}
