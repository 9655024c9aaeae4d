package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;

/**
 * Abstract Tree base for case item wrappers such as DefaultCaseItem.
 */
public abstract class CaseItem extends Tree {

	public CaseItem(final SyntaxNode node) {
		super(node);
	}
}
