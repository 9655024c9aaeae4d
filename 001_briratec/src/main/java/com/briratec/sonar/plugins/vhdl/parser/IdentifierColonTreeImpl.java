/*
 * Syntax-tree node pairing an identifier tree with the colon token after it. It stores both as
 * given, reports them as its two children in that order, and dispatches to the visitor's
 * identifier-colon callback.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;

public class IdentifierColonTreeImpl extends TreeImpl implements IdentifierColonTree {

    private final IdentifierTree identifier;

    private final VhdlSyntaxToken colon;

    public IdentifierColonTreeImpl(IdentifierTree identifier, VhdlSyntaxToken colon) {
        super(Kind.IDENTIFIER_COLON);
        this.identifier = identifier;
        this.colon = colon;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitIdentifierColon(this);
    }

    @Override
    public Kind kind() {
        return Kind.IDENTIFIER_COLON;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // The identifier comes before the colon in the child order, matching their order in the
        // source.
        return Iterables.concat(
                Collections.singleton(identifier),
                Collections.singleton(colon)
        );
    }

    @Override
    public IdentifierTree identifier() {
        return identifier;
    }

    @Override
    public VhdlSyntaxToken colon() {
        return colon;
    }
}
