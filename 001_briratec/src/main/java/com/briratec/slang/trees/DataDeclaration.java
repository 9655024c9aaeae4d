/*
 * Wraps data declaration nodes found through search, and exposes their modifier nodes and their
 * declarators through DataDeclarationSyntax.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.DataDeclarationSyntax;

import java.util.List;

public class DataDeclaration extends Tree {

	public static List<DataDeclaration> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.DataDeclaration, DataDeclaration::new);
	}

	public DataDeclaration(final SyntaxNode node) {
		super(node);
	}

	public List<SyntaxNode> modifiers() {
		// The modifier nodes are returned as the syntax gives them, without wrapping.
		return (new DataDeclarationSyntax(node()).modifiers());
	}

	public List<Declarator> declarators() {
		// Each declarator syntax is rewrapped as a Declarator tree, so callers can ask for its
		// identifier.
		return (new DataDeclarationSyntax(node()).declarators()).stream()
				.map(declarator -> new Declarator(declarator.node())).toList();
	}
}
