/*
 * Stores a shift expression as a left operand, an operator token and a right operand, and hands
 * itself to the visitor's shift-expression handler. Its children always include the left operand.
 * The operator and the right operand are included only when each is non-null, so a node that holds
 * just one operand yields a single child.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

import static java.util.Collections.singleton;

public class ShiftExpressionTreeImpl extends TreeImpl implements ShiftExpressionTree {

    private final SimpleExpressionTree simpleExpression1;
    private final VhdlInternalSyntaxToken shiftOperator;
    private final SimpleExpressionTree simpleExpression2;

    public ShiftExpressionTreeImpl(SimpleExpressionTree simpleExpression1, VhdlInternalSyntaxToken shiftOperator,
            SimpleExpressionTree simpleExpressionTree) {
        super(Kind.SHIFT_EXPRESSION);
        this.simpleExpression1 = simpleExpression1;
        this.shiftOperator = shiftOperator;
        this.simpleExpression2 = simpleExpressionTree;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitShiftExpression(this);
    }

    @Override
    public Kind kind() {
        return Kind.SHIFT_EXPRESSION;
    }

    @Override
    public SimpleExpressionTree simpleExpression1() {
        return simpleExpression1;
    }

    @Override
    public VhdlSyntaxToken shiftOperator() {
        return shiftOperator;
    }

    @Override
    public SimpleExpressionTree simpleExpression2() {
        return simpleExpression2;
    }

    @Override
    public Iterable<VhdlTree> children() {
        // The left operand is wrapped unconditionally. With the operator and right side both null
        // the result is just [simpleExpression1]. With all three set it is [left, operator,
        // right].
        return Iterables.concat(singleton(simpleExpression1),
                shiftOperator == null ? Collections.<VhdlSyntaxToken>emptyList() : singleton(shiftOperator),
                simpleExpression2 == null ? Collections.<SimpleExpressionTree>emptyList() : singleton(simpleExpression2));
    }
    
}
