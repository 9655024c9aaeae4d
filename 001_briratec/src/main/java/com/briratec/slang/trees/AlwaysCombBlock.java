/*
 * Wraps syntax nodes of kind AlwaysCombBlock. search asks the given node for every match of that
 * kind and wraps each one.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public class AlwaysCombBlock extends GenericAlwaysBlock {

	public AlwaysCombBlock(final SyntaxNode node) {
		super(node);
	}

	public static List<AlwaysCombBlock> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.AlwaysCombBlock, AlwaysCombBlock::new);
	}
}
