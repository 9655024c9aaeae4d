/*
 * Wraps constraint declaration nodes found through search. It exposes the constraint keyword and
 * satisfies Identified, both through ConstraintDeclarationSyntax.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.Identified;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.ConstraintDeclarationSyntax;

import java.util.List;

public class ConstraintDeclaration extends Tree implements Identified {

	public ConstraintDeclaration(final SyntaxNode node) {
		super(node);
	}

	public static List<ConstraintDeclaration> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.ConstraintDeclaration, ConstraintDeclaration::new);
	}

	public SyntaxNode keyword() {
		return new ConstraintDeclarationSyntax(node()).keyword();
	}

	@Override
	public SyntaxNode identifier() {
		// Here name() yields a syntax wrapper rather than a node, so its node is unwrapped to fit
		// Identified.
		return new ConstraintDeclarationSyntax(node()).name().node();
	}
}
