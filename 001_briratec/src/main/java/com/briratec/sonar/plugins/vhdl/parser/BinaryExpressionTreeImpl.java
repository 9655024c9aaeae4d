/*
 * One node class for binary expressions of any kind the caller passes in. kind() returns that
 * kind, and the node stores two operands around an operator token. Every instance reaches
 * visitBinaryExpression, so visitors must read kind() to tell operators apart.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

public class BinaryExpressionTreeImpl extends TreeImpl implements BinaryExpressionTree {

    private final VhdlTree.Kind kind;
    private final VhdlTree leftOperand;
    private final VhdlInternalSyntaxToken operator;
    private final VhdlTree rightOperand;

    public BinaryExpressionTreeImpl(VhdlTree.Kind kind, VhdlTree leftOperand, VhdlInternalSyntaxToken operator, VhdlTree rightOperand) {
        super(kind);
        // A null kind, leftOperand or rightOperand fails at once with a NullPointerException. The
        // operator is stored without a check.
        this.kind = Preconditions.checkNotNull(kind);
        this.leftOperand = Preconditions.checkNotNull(leftOperand);
        this.operator = operator;
        this.rightOperand = Preconditions.checkNotNull(rightOperand);
    }

    @Override
    public VhdlTree leftOperand() {
        return this.leftOperand;
    }

    @Override
    public VhdlSyntaxToken operatorToken() {
        return this.operator;
    }

    @Override
    public VhdlTree rightOperand() {
        return this.rightOperand;
    }

    @Override
    public VhdlTree.Kind kind() {
        return this.kind;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitBinaryExpression(this);
    }

    @Override
    public Iterable<VhdlTree> children() {
        // Builds a new mutable list on each call, always with three entries: left, operator,
        // right.
        return Lists.newArrayList(this.leftOperand, this.operator, this.rightOperand);
    }

}
