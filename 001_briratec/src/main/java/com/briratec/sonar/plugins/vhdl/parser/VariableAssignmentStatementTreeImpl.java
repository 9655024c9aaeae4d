/*
 * Syntax-tree node for a VHDL variable assignment statement: an optional label, the target, the
 * assignment token, the value expression and the semicolon. accept dispatches to
 * visitVariableAssignmentStatement, and children lists the parts in source order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class VariableAssignmentStatementTreeImpl extends TreeImpl implements VariableAssignmentStatementTree {
    /**
     * Null when the statement has no label; children then skips it.
     */
    IdentifierTree label;
    TargetTree name;
    VhdlInternalSyntaxToken assignToken;
    VhdlTree expression;
    VhdlInternalSyntaxToken semi;

    public VariableAssignmentStatementTreeImpl(IdentifierTree label, TargetTree name, VhdlInternalSyntaxToken assignToken, VhdlTree expression, VhdlInternalSyntaxToken semi) {
        super(Kind.VARIABLE_ASSIGNMENT_STATEMENT);
        this.label = label;
        this.name = name;
        this.assignToken = assignToken;
        this.expression = expression;
        this.semi = semi;
    }

    @Override
    public void accept(DoubleDispatchVisitor v) {
        v.visitVariableAssignmentStatement(this);
    }
    
    @Override
    public Kind kind() {
        return Kind.VARIABLE_ASSIGNMENT_STATEMENT;
    }
    
    @Override
    public IdentifierTree labelName() {
        return label;
    }
    
    @Override
    public TargetTree targetName() {
    	return name;
    }
    
    @Override
    public VhdlTree expression() {
    	return expression;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // Only the label may be absent; every other part is wrapped unconditionally. For v := a +
        // 1; the children are v, :=, the expression and the semicolon.
        return Iterables.concat(
        		label == null ? Collections.emptyList() : Collections.singleton(label),
                Collections.singleton(name),
                Collections.singleton(assignToken),
                Collections.singleton(expression),
                Collections.singleton(semi));
    }
}
