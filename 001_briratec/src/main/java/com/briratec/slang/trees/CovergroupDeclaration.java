/*
 * Wraps covergroup declarations found through search. It reports the covergroup keyword, the name,
 * the endgroup keyword and an optional end label for BeginEndLabelled, each from a new
 * CovergroupDeclarationSyntax view.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.BeginEndLabelled;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.CovergroupDeclarationSyntax;
import com.briratec.slang.syntax.NamedBlockClauseSyntax;

import java.util.List;

public class CovergroupDeclaration extends Tree implements BeginEndLabelled {

	public CovergroupDeclaration(final SyntaxNode node) {
		super(node);
	}

	public static List<CovergroupDeclaration> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.CovergroupDeclaration, CovergroupDeclaration::new);
	}

	public SyntaxNode keyword() {
		return new CovergroupDeclarationSyntax(node()).covergroup();
	}

	@Override
	public SyntaxNode identifier() {
		return new CovergroupDeclarationSyntax(node()).name();
	}

	@Override
	public SyntaxNode endKeyword() {
		return new CovergroupDeclarationSyntax(node()).endgroup();
	}

	@Override
	public SyntaxNode endLabel() {
		// When no name clause follows endgroup, the result is null. Otherwise it is the name node
		// from that clause.
		NamedBlockClauseSyntax endBlockName = new CovergroupDeclarationSyntax(node()).endBlockName();
		if (endBlockName == null) {
			return null;
		}
		return endBlockName.name();
	}
}
