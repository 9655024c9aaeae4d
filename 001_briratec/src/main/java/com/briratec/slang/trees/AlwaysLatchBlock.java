/*
 * Wraps syntax nodes of kind AlwaysLatchBlock. search asks the given node for every match of that
 * kind and wraps each one.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class AlwaysLatchBlock extends GenericAlwaysBlock {

	public AlwaysLatchBlock(final SyntaxNode node) {
		super(node);
	}

	public static List<AlwaysLatchBlock> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.AlwaysLatchBlock, AlwaysLatchBlock::new);
	}
}
