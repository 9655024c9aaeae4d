/*
 * Syntax-tree node for a VHDL variable declaration, keeping each token from the optional shared
 * keyword through to the semicolon. Besides its getters it reports humanReadableKind as variable
 * and returns the declared names from its identifier list. children rebuilds source order and
 * leaves out optional parts that are null.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

public class VariableDeclarationTreeImpl extends TreeImpl implements VariableDeclarationTree {
    /**
     * Null unless the declaration is prefixed with shared.
     */
    VhdlInternalSyntaxToken sharedToken;
    VhdlInternalSyntaxToken variableKeyword;
    IdentifierListTree identifierList;
    VhdlInternalSyntaxToken colon;
    SubtypeIndicationTree subtypeIndication;
    /**
     * Optional generic map placed between the subtype indication and the initializer. No getter
     * exposes it, so it is reached only through children.
     */
    GenericMapTree genericMap;
    VhdlInternalSyntaxToken assigPunc;
    VhdlTree expression;
    VhdlInternalSyntaxToken semiPunc;

    public VariableDeclarationTreeImpl(VhdlInternalSyntaxToken sharedToken, VhdlInternalSyntaxToken variableKeyword, IdentifierListTree identifierList, VhdlInternalSyntaxToken colon, 
            SubtypeIndicationTree subtypeIndication, GenericMapTree genericMap, VhdlInternalSyntaxToken assigPunc, VhdlTree expression, VhdlInternalSyntaxToken semiPunc) {
        super(Kind.VARIABLE_DECLARATION);
        this.sharedToken = sharedToken;
        this.variableKeyword = variableKeyword;
        this.identifierList = identifierList;
        this.colon = colon;
        this.subtypeIndication = subtypeIndication;
        this.genericMap = genericMap;
        this.assigPunc = assigPunc;
        this.expression = expression;
        this.semiPunc = semiPunc;
    }

    @Override
    public void accept(DoubleDispatchVisitor v) {
        v.visitVariableDeclaration(this);
    }
    
    @Override
    public Kind kind() {
        return Kind.VARIABLE_DECLARATION;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // sharedToken, genericMap, assigPunc and expression are skipped when null, and the rest
        // are always emitted. For example, variable a, b : integer := 0; yields variable, the
        // identifier list, the colon, the subtype indication, :=, the expression 0 and the
        // semicolon.
        return Iterables.concat(
                sharedToken != null ? Collections.singleton(sharedToken) : Collections.emptyList(),
                Collections.singleton(variableKeyword),
                Collections.singleton(identifierList),
                Collections.singleton(colon),
                Collections.singleton(subtypeIndication),
                genericMap != null ? Collections.singleton(genericMap) : Collections.emptyList(),
                assigPunc != null ? Collections.singleton(assigPunc) : Collections.emptyList(),
                expression != null ? Collections.singleton(expression) : Collections.emptyList(),
                Collections.singleton(semiPunc));
    }

	@Override
	public VhdlSyntaxToken sharedToken() {
		return this.sharedToken;
	}

	@Override
	public VhdlSyntaxToken variableKeyword() {
		return this.variableKeyword;
	}

	@Override
	public SubtypeIndicationTree subtypeIndication() {
		return this.subtypeIndication;
	}

	@Override
	public VhdlTree expression() {
		return this.expression;
	}

	@Override
	public String humanReadableKind() {
		return "variable";
	}

	@Override
	public List<IdentifierTree> identifiers() {
		// Delegates to the identifier list, so a, b in one declaration gives two identifiers.
		// identifierList must be non-null.
		return this.identifierList.identifierList();
	}
}
