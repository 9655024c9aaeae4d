/*
 * Wraps syntax nodes of kind AlwaysBlock. search asks the given node for every match of that kind
 * and wraps each one.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class AlwaysBlock extends GenericAlwaysBlock {

	public AlwaysBlock(final SyntaxNode node) {
		super(node);
	}

	public static List<AlwaysBlock> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.AlwaysBlock, AlwaysBlock::new);
	}
}
