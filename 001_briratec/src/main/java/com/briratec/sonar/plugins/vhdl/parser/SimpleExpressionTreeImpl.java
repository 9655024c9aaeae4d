/*
 * Pairs an optional leading sign token with a term and dispatches to the visitor's
 * simple-expression handler. As children it lists the sign, when present, before the term.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

import static java.util.Collections.singletonList;

public class SimpleExpressionTreeImpl extends TreeImpl implements SimpleExpressionTree {

    /**
     * Null when the expression has no leading sign; sign() then returns null.
     */
    private final VhdlInternalSyntaxToken sign;
    private final VhdlTree termTree;

    public SimpleExpressionTreeImpl(VhdlInternalSyntaxToken sign, VhdlTree termTree) {
        super(Kind.SIMPLE_EXPRESSION);
        this.sign = sign;
        this.termTree = termTree;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitSimpleExpression(this);
    }

    @Override
    public Kind kind() {
        return Kind.SIMPLE_EXPRESSION;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // For -x the children are [sign, term]. For x the sign is null and only [term] is
        // returned.
        return Iterables.concat(sign != null ? singletonList(sign) : Collections.emptyList(), singletonList(termTree));
    }

    @Override
    public VhdlSyntaxToken sign() {
        return sign;
    }

    @Override
    public VhdlTree termTree() {
        return termTree;
    }    
}
