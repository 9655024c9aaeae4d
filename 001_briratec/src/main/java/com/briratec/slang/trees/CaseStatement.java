/*
 * Case statement wrapper exposing the case keyword, the item nodes and the optional unique or
 * priority modifier. Each is read through a new CaseStatementSyntax view.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.CaseStatementSyntax;

import java.util.List;

public class CaseStatement extends GenericCaseStatement {

	public static List<CaseStatement> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.CaseStatement, CaseStatement::new);
	}

	public CaseStatement(final SyntaxNode node) {
		super(node);
	}

	/**
	 * True only when the modifier text is exactly unique. No modifier gives false, and so does
	 * priority.
	 */
	public boolean isUnique() {
		if (selectionTypeModifier() != null) {
			return ("unique".equals(selectionTypeModifier().text()));
		}
		return false;
	}

	/**
	 * True only when the modifier text is exactly priority. A missing modifier gives false.
	 */
	public boolean isPriority() {
		if (selectionTypeModifier() != null) {
			return ("priority".equals(selectionTypeModifier().text()));
		}
		return false;
	}

	/**
	 * This may be null when no modifier precedes case, so isUnique and isPriority check for null
	 * before reading the text.
	 */
	public SyntaxNode selectionTypeModifier() {
		return new CaseStatementSyntax(node()).uniqueOrPriority();
	}

	@Override
	public SyntaxNode caseKeyword() {
		return new CaseStatementSyntax(node()).caseKeyword();
	}

	@Override
	public List<SyntaxNode> gatherCaseItems() {
		return (new CaseStatementSyntax(node()).items()).stream().map(item -> item.node()).toList();
	}
}
