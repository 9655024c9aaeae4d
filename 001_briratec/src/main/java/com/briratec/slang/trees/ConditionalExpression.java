/*
 * Thin wrapper for nodes of kind ConditionalExpression, with no accessors of its own. search
 * collects and wraps every match found from a given node.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;

import java.util.List;

public class ConditionalExpression extends Tree {

	public ConditionalExpression(final SyntaxNode node) {
		super(node);
	}

	public static List<ConditionalExpression> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.ConditionalExpression, ConditionalExpression::new);
	}
}
