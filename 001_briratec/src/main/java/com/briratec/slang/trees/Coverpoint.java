/*
 * Wraps nodes of kind Coverpoint. It exposes the coverpoint keyword and an optional label, both
 * read through CoverpointSyntax.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.CoverpointSyntax;
import com.briratec.slang.syntax.NamedLabelSyntax;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class Coverpoint extends Tree {

	public Coverpoint(final SyntaxNode node) {
		super(node);
	}

	public static List<Coverpoint> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.Coverpoint, Coverpoint::new);
	}

	public SyntaxNode keyword() {
		return new CoverpointSyntax(node()).coverpoint();
	}

	public @Nullable SyntaxNode label() {
		// With no label, the result is null. Otherwise only the label's name node is returned.
		NamedLabelSyntax label = new CoverpointSyntax(node()).label();
		if (label == null) {
			return null;
		}
		return label.name();
	}
}
