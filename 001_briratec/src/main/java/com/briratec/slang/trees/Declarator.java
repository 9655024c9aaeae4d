/*
 * Wraps nodes of kind Declarator. It satisfies Identified by returning the name node read through
 * DeclaratorSyntax.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.Identified;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.DeclaratorSyntax;

import java.util.List;

public class Declarator extends Tree implements Identified {

	public Declarator(final SyntaxNode node) {
		super(node);
	}

	public static List<Declarator> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.Declarator, Declarator::new);
	}

	@Override
	public SyntaxNode identifier() {
		// The node is read fresh from a new syntax view on every call.
		return new DeclaratorSyntax(node()).name();
	}
}
