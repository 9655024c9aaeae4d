/*
 * Syntax-tree node that wraps one expression tree as a condition, giving it its own kind and
 * visitor callback while adding no tokens of its own.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;

public class IfElsifConditionTreeImpl extends TreeImpl implements IfElsifConditionTree {

    private final VhdlTree expression;

    public IfElsifConditionTreeImpl(VhdlTree expression) {
        super(Kind.IF_ELSIF_CONDITION);
        this.expression = expression;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitIfElsifCondition(this);
    }

    @Override
    public Kind kind() {
        return Kind.IF_ELSIF_CONDITION;
    }

    @Override
    public VhdlTree expression() {
        return expression;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // The expression is the single child; no keyword or parenthesis tokens belong to this
        // node.
        return Iterables.concat(
                Collections.singleton(expression)
        );
    }
}
