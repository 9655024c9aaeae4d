/*
 * Wraps nodes of kind DefParam, found by search from a given node, and exposes the defparam
 * keyword read through DefParamSyntax.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.DefParamSyntax;

import java.util.List;

public class Defparam extends Tree {

	public Defparam(final SyntaxNode node) {
		super(node);
	}

	public static List<Defparam> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.DefParam, Defparam::new);
	}

	public SyntaxNode defparamKeyword() {
		return new DefParamSyntax(node()).defparam();
	}
}
