/*
 * Syntax tree node for a VHDL assertion statement: an optional label, the assertion itself and the
 * closing semicolon. Visitors reach it through accept, which calls visitAssertionStatement.
 * Generic tree walks reach its parts through children, which lists them in source order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

public class AssertionStatementTreeImpl extends TreeImpl implements AssertionStatementTree {

    /**
     * Null when the statement has no label; label() hands that null on to its callers.
     */
    private final @Nullable IdentifierColonTree label;
    private final AssertionTree assertion;
    private final VhdlInternalSyntaxToken semiPunc;

    public AssertionStatementTreeImpl(@Nullable IdentifierColonTree label, AssertionTree assertion, VhdlInternalSyntaxToken semiPunc) {
        super(VhdlTree.Kind.ASSERTION_STATEMENT);
        this.label = label;
        this.assertion = assertion;
        this.semiPunc = semiPunc;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitAssertionStatement(this);
    }

    @Override
    public VhdlTree.Kind kind() {
        return Kind.ASSERTION_STATEMENT;
    }

    @Override
    public @Nullable IdentifierColonTree label() {
        return this.label;
    }

    @Override
    public AssertionTree assertion() {
        return this.assertion;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // Adds the label only when it is non-null. The assertion and semicolon are always added,
        // with no null check.
        return Iterables.concat(
            this.label != null ? Collections.singleton(this.label) : Collections.emptyList(),
            Collections.singleton(this.assertion),
            Collections.singleton(this.semiPunc)
        );
    }

}
