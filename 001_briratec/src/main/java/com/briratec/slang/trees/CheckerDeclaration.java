/*
 * Wraps checker declaration nodes found through search. It answers the BeginEndLabelled questions
 * (name, end keyword and optional end label) and also returns the opening keyword. Each answer
 * comes from a new CheckerDeclarationSyntax view of the node.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.BeginEndLabelled;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.CheckerDeclarationSyntax;
import com.briratec.slang.syntax.NamedBlockClauseSyntax;

import java.util.List;

public class CheckerDeclaration extends Tree implements BeginEndLabelled {

	public CheckerDeclaration(final SyntaxNode node) {
		super(node);
	}

	public static List<CheckerDeclaration> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.CheckerDeclaration, CheckerDeclaration::new);
	}

	public SyntaxNode keyword() {
		return new CheckerDeclarationSyntax(node()).keyword();
	}

	@Override
	public SyntaxNode identifier() {
		return new CheckerDeclarationSyntax(node()).name();
	}

	@Override
	public SyntaxNode endKeyword() {
		return new CheckerDeclarationSyntax(node()).end();
	}

	@Override
	public SyntaxNode endLabel() {
		// With no name clause after the end keyword, the result is null. Otherwise it is that
		// clause's name node.
		NamedBlockClauseSyntax endBlockName = new CheckerDeclarationSyntax(node()).endBlockName();
		if (endBlockName == null) {
			return null;
		}
		return endBlockName.name();
	}
}
