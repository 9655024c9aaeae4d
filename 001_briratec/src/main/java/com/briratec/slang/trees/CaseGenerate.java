/*
 * Case wrapper for nodes of kind CaseGenerate. It supplies GenericCaseStatement with the case
 * keyword and the item nodes, both read through CaseGenerateSyntax.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.CaseGenerateSyntax;

import java.util.List;

public class CaseGenerate extends GenericCaseStatement {

	public static List<CaseGenerate> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.CaseGenerate, CaseGenerate::new);
	}

	public CaseGenerate(final SyntaxNode node) {
		super(node);
	}

	@Override
	public SyntaxNode caseKeyword() {
		return new CaseGenerateSyntax(node()).keyword();
	}

	@Override
	public List<SyntaxNode> gatherCaseItems() {
		// Unwraps each item syntax to its node, in the order items() returns them.
		return (new CaseGenerateSyntax(node()).items()).stream().map(item -> item.node()).toList();
	}
}
