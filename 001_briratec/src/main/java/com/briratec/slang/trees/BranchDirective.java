/*
 * Directive subtype with no behaviour beyond its constructor.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxNode;

public class BranchDirective extends Directive {

	public BranchDirective(final SyntaxNode node) {
		super(node);
	}
}
