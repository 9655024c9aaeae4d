/*
 * Case item wrapper for the default branch. It reads the default keyword and an optional colon
 * through DefaultCaseItemSyntax.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.DefaultCaseItemSyntax;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class DefaultCaseItem extends CaseItem {

	public DefaultCaseItem(final SyntaxNode node) {
		super(node);
	}

	public static List<DefaultCaseItem> search(final SyntaxNode node) {
		return node.search(SyntaxKinds.DefaultCaseItem, DefaultCaseItem::new);
	}

	public SyntaxNode defaultKeyword() {
		return new DefaultCaseItemSyntax(node()).defaultKeyword();
	}

	public @Nullable SyntaxNode colon() {
		// The syntax always supplies a colon node. An empty text is treated as no colon and
		// reported as null.
		SyntaxNode colon = new DefaultCaseItemSyntax(node()).colon();
		return colon.text().isEmpty() ? null : colon;
	}
}
