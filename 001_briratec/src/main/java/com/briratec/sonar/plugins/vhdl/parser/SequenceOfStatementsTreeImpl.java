/*
 * Wraps an ordered list of sequential statements as one tree node. It dispatches to the visitor's
 * sequence handler and exposes the statements themselves as its children.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.List;

public class SequenceOfStatementsTreeImpl extends TreeImpl implements SequenceOfStatementsTree{

    List<SequentialStatementTree> statements;

    public SequenceOfStatementsTreeImpl(List<SequentialStatementTree> statements) {
        super(Kind.SEQUENCE_OF_STATEMENTS);
        this.statements = statements;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitSequenceOfStatements(this);
    }

    @Override
    public Kind kind() {
        return Kind.SEQUENCE_OF_STATEMENTS;
    }

    @Override
    public List<SequentialStatementTree> statements() {
        return this.statements;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // Concatenating a single list yields the statements in list order as a view, and an empty
        // list gives no children.
        return Iterables.concat(statements);
    }
}
