/*
 * Syntax-tree node for a VHDL use clause, storing the use keyword, the comma-separated list of
 * selected names and the closing semicolon. Visitors reach it through visitUseClause.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;

public class UseClauseTreeImpl extends TreeImpl implements UseClauseTree {

	private final VhdlSyntaxToken useKeyword;
	private final SelectedNameCommaSeparatedListTree libraries;
	private final VhdlSyntaxToken semicolon;
	
	public UseClauseTreeImpl(VhdlSyntaxToken useKeyword,
			SelectedNameCommaSeparatedListTree libraries, VhdlSyntaxToken semicolon) {
		super(Kind.USE_CLAUSE);
		this.useKeyword = useKeyword;
		this.libraries = libraries;
		this.semicolon = semicolon;
	}

	@Override
	public SelectedNameCommaSeparatedListTree libraries() {
		return libraries;
	}

	@Override
	public Kind kind() {
		return Kind.USE_CLAUSE;
	}

	@Override
	public void accept(DoubleDispatchVisitor v) {
		v.visitUseClause(this);
	}

	@Override
	protected Iterable<VhdlTree> children() {
		// Flattens the name list into its elements and commas so that tokens appear in source
		// order. For example, use ieee.std_logic_1164.all, work.p.all; gives use, the first name,
		// a comma, the second name and the semicolon. libraries must be non-null because its list
		// is read directly.
		return Iterables.concat(
				Collections.singletonList(useKeyword),
				libraries.list().elementsAndSeparators(),
				Collections.singletonList(semicolon));
	}
}
