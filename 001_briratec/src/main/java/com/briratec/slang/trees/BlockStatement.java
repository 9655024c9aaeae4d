/*
 * Abstract base for begin/end block statements. It answers the BeginEndLabelled questions by
 * reading the node through a new BlockStatementSyntax view on each call. The identifier prefers a
 * label written before the statement and falls back to the name after begin.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.BeginEndLabelled;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.BlockStatementSyntax;
import com.briratec.slang.syntax.NamedBlockClauseSyntax;

import org.jspecify.annotations.Nullable;

public abstract class BlockStatement extends Statement implements BeginEndLabelled {

	public BlockStatement(final SyntaxNode node) {
		super(node);
	}

	public SyntaxNode beginKeyword() {
		return new BlockStatementSyntax(node()).begin();
	}

	/**
	 * Returns null when no name clause follows begin.
	 */
	public @Nullable SyntaxNode labelAfterBegin() {
		NamedBlockClauseSyntax blockName = new BlockStatementSyntax(node()).blockName();
		if (blockName == null) {
			return null;
		}
		return blockName.name();
	}

	@Override
	public @Nullable SyntaxNode endLabel() {
		NamedBlockClauseSyntax endBlockName = new BlockStatementSyntax(node()).endBlockName();
		if (endBlockName == null) {
			return null;
		}
		return endBlockName.name();
	}

	@Override
	public @Nullable SyntaxNode identifier() {
		// The label before the statement wins. If both that label and the name after begin are
		// missing, the result is null.
		if (super.beginLabel() != null) {
			return beginLabel();
		}
		return labelAfterBegin();
	}

	@Override
	public SyntaxNode endKeyword() {
		return new BlockStatementSyntax(node()).end();
	}
}
