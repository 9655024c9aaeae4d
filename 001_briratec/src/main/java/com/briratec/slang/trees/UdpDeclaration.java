package com.briratec.slang.trees;

import com.briratec.slang.helpers.BeginEndLabelled;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.NamedBlockClauseSyntax;
import com.briratec.slang.syntax.UdpDeclarationSyntax;

/**
 * User-defined primitive, named by its primitive name and closed by endprimitive.
 */
public class UdpDeclaration extends Tree implements BeginEndLabelled {

	public UdpDeclaration(final SyntaxNode node) {
		super(node);
	}

	@Override
	public SyntaxNode identifier() {
		return new UdpDeclarationSyntax(node()).name();
	}

	@Override
	public SyntaxNode endKeyword() {
		return new UdpDeclarationSyntax(node()).endprimitive();
	}

	/**
	 * Null when no block name follows endprimitive.
	 */
	@Override
	public SyntaxNode endLabel() {
		NamedBlockClauseSyntax endBlockName = new UdpDeclarationSyntax(node()).endBlockName();
		if (endBlockName == null) {
			return null;
		}
		return endBlockName.name();
	}
}
