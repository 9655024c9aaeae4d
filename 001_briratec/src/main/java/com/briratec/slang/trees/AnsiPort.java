/*
 * Abstract Tree base for ANSI port wrappers, holding one syntax node.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;

public abstract class AnsiPort extends Tree {

	public AnsiPort(final SyntaxNode node) {
		super(node);
	}
}
