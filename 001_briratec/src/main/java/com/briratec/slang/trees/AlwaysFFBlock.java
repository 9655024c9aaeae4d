/*
 * Wraps syntax nodes of kind AlwaysFFBlock. search asks the given node for every match of that
 * kind and wraps each one.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class AlwaysFFBlock extends GenericAlwaysBlock {

	public AlwaysFFBlock(final SyntaxNode node) {
		super(node);
	}

	public static List<AlwaysFFBlock> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.AlwaysFFBlock, AlwaysFFBlock::new);
	}
}
