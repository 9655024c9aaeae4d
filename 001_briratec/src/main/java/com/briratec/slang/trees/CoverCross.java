/*
 * Wraps nodes of kind CoverCross. It exposes the cross keyword and an optional label, both read
 * through CoverCrossSyntax.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.CoverCrossSyntax;
import com.briratec.slang.syntax.NamedLabelSyntax;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class CoverCross extends Tree {

	public CoverCross(final SyntaxNode node) {
		super(node);
	}

	public static List<CoverCross> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.CoverCross, CoverCross::new);
	}

	public SyntaxNode keyword() {
		return new CoverCrossSyntax(node()).cross();
	}

	public @Nullable SyntaxNode label() {
		// With no label, the result is null. Otherwise only the label's name node is returned.
		NamedLabelSyntax label = new CoverCrossSyntax(node()).label();
		if (label == null) {
			return null;
		}
		return label.name();
	}
}
