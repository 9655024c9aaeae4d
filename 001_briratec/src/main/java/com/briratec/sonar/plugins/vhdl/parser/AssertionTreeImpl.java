/*
 * Node for an assert clause: the assert keyword and condition, then optional report and severity
 * parts, each made of a keyword token and an expression. The accessors expose the three
 * expressions, and children rebuilds the token order for walks over the tree.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class AssertionTreeImpl extends TreeImpl implements AssertionTree {

    /**
     * These fields are package-private and not final, so other classes in this package can read or
     * replace them after construction.
     */
    VhdlInternalSyntaxToken assertToken;
    VhdlTree condition;
    VhdlInternalSyntaxToken reportToken;
    VhdlTree reportExpression;
    VhdlInternalSyntaxToken severityToken;
    VhdlTree severityExpression;

    public AssertionTreeImpl(VhdlInternalSyntaxToken assertToken, VhdlTree condition, VhdlInternalSyntaxToken reportToken, VhdlTree reportExpression, VhdlInternalSyntaxToken severityToken, VhdlTree severityExpression) {
        super(VhdlTree.Kind.ASSERTION);
        this.assertToken = assertToken;
        this.condition = condition;
        this.reportToken = reportToken;
        this.reportExpression = reportExpression;
        this.severityToken = severityToken;
        this.severityExpression = severityExpression;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitAssertion(this);
    }

    @Override
    public VhdlTree.Kind kind() {
        return Kind.ASSERTION;
    }

    @Override
    public VhdlTree condition() {
        return this.condition;
    }

    @Override
    public VhdlTree reportExpression() {
        return this.reportExpression;
    }

    @Override
    public VhdlTree severityExpression() {
        return this.severityExpression;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // Each optional keyword and expression is null-checked on its own. With only a severity
        // part present, the children are assert, condition, severity keyword and severity
        // expression. The assert keyword and condition are added without a check.
        return Iterables.concat(
            Collections.singleton(this.assertToken),
            Collections.singleton(this.condition),
            this.reportToken != null ? Collections.singleton(this.reportToken) : Collections.emptyList(),
            this.reportExpression != null ? Collections.singleton(this.reportExpression) : Collections.emptyList(),
            this.severityToken != null ? Collections.singleton(this.severityToken) : Collections.emptyList(),
            this.severityExpression != null ? Collections.singleton(this.severityExpression) : Collections.emptyList()
        );
    }

}
