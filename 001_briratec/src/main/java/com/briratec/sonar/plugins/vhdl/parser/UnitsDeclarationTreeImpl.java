/*
 * Syntax-tree node for the units block of a VHDL physical type. It holds the opening units
 * keyword, the primary unit token and its semicolon, the secondary unit declarations, the closing
 * end and units keywords, and an optional repeated type name. Besides the interface getters it
 * exposes each stored token through its own accessor and dispatches to visitUnitsDeclaration.
 * children yields all pieces in source order and drops the parts that are absent.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

public class UnitsDeclarationTreeImpl extends TreeImpl implements UnitsDeclarationTree {

	private final VhdlInternalSyntaxToken unitsKeyword;
	/**
	 * The primary unit is held as a single token, not as a subtree.
	 */
	private final VhdlInternalSyntaxToken primaryUnitDeclaration;
	private final VhdlInternalSyntaxToken semicolon;
	private final List<SecondaryUnitDeclarationTree> secondaryUnitDeclarationsOpt;
	private final VhdlInternalSyntaxToken endKeyword;
	/**
	 * The units keyword that follows end.
	 */
	private final VhdlInternalSyntaxToken unitsKeyword2;
	private final SimpleNameTree physicalTypeSimpleNameOpt;

	public UnitsDeclarationTreeImpl(VhdlInternalSyntaxToken unitsKeyword, VhdlInternalSyntaxToken primaryUnitDeclaration,
			VhdlInternalSyntaxToken semicolon, List<SecondaryUnitDeclarationTree> secondaryUnitDeclarationsOpt,
			VhdlInternalSyntaxToken endKeyword, VhdlInternalSyntaxToken unitsKeyword2,
			SimpleNameTree physicalTypeSimpleNameOpt) {
		super(Kind.UNITS_DECL);
		this.unitsKeyword = unitsKeyword;
		this.primaryUnitDeclaration = primaryUnitDeclaration;
		this.semicolon = semicolon;
		this.secondaryUnitDeclarationsOpt = secondaryUnitDeclarationsOpt;
		this.endKeyword = endKeyword;
		this.unitsKeyword2 = unitsKeyword2;
		this.physicalTypeSimpleNameOpt = physicalTypeSimpleNameOpt;
	}

	public final VhdlInternalSyntaxToken unitsKeyword() {
		return unitsKeyword;
	}

	public final VhdlInternalSyntaxToken primaryUnitDeclaration() {
		return primaryUnitDeclaration;
	}

	public final VhdlInternalSyntaxToken semicolon() {
		return semicolon;
	}

	@Override
	public List<SecondaryUnitDeclarationTree> secondaryUnitDeclarationsOpt() {
		return secondaryUnitDeclarationsOpt;
	}

	public VhdlInternalSyntaxToken endKeyword() {
		return endKeyword;
	}

	public VhdlInternalSyntaxToken unitsKeyword2() {
		return unitsKeyword2;
	}

	@Override
	public SimpleNameTree physicalTypeSimpleNameOpt() {
		return physicalTypeSimpleNameOpt;
	}

	@Override
	public void accept(DoubleDispatchVisitor v) {
		v.visitUnitsDeclaration(this);
	}

	@Override
	public Kind kind() {
		return Kind.UNITS_DECL;
	}

	@Override
	protected Iterable<VhdlTree> children() {
		// A null semicolon or a null trailing name contributes nothing. The secondary declarations
		// list is concatenated directly, so it must be non-null, although empty is fine. For
		// example, units fs; ps = 1000 fs; end units; yields units, fs, the semicolon, the ps
		// declaration, end and units.
		return Iterables.concat(
				Collections.singleton(unitsKeyword),
				Collections.singleton(primaryUnitDeclaration),
				semicolon != null ? Collections.singleton(semicolon) : Collections.emptyList(),
				secondaryUnitDeclarationsOpt,
				Collections.singleton(endKeyword),
				Collections.singleton(unitsKeyword2),
				physicalTypeSimpleNameOpt != null ? Collections.singleton(physicalTypeSimpleNameOpt) : Collections.emptyList());
	}

}
