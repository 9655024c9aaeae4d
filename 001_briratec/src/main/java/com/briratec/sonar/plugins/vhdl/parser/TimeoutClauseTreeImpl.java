/*
 * Syntax-tree node for a VHDL timeout clause, holding the for keyword token and the timeout
 * expression tree. A DoubleDispatchVisitor reaches it through accept, and tree walks see its two
 * children in source order through children.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class TimeoutClauseTreeImpl extends TreeImpl implements TimeoutClauseTree {
    private final VhdlInternalSyntaxToken forKeyword;
    private final VhdlTree timeout;

    public TimeoutClauseTreeImpl(VhdlInternalSyntaxToken forKeyword, VhdlTree timeout) {
        super(Kind.TIMEOUT_CLAUSE);
        this.forKeyword = forKeyword;
        this.timeout = timeout;
    }

    @Override
    public void accept(DoubleDispatchVisitor v) {
        v.visitTimeoutClause(this);
    }

    @Override
    public Kind kind() {
        return Kind.TIMEOUT_CLAUSE;
    }

    @Override
    public VhdlTree timeout() {
        return timeout;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // The keyword comes first, then the timeout, matching source order. Neither is checked for
        // null, so this node needs both parts to be present.
        return Iterables.concat(Collections.singleton(forKeyword), Collections.singleton(timeout));
    }
}
