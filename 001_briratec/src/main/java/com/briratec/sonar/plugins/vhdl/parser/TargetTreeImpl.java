/*
 * Syntax tree node for an assignment target wrapping a single primary, with a check for whether
 * that primary is a name.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;

public class TargetTreeImpl extends TreeImpl implements TargetTree {
    private final PrimaryTree target;

    public TargetTreeImpl(PrimaryTree target) {
        super(Kind.TARGET);
        this.target = target;
    }

    @Override
    public PrimaryTree target() {
        return target;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitTarget(this);
    }

    @Override
    public Kind kind() {
        return Kind.TARGET;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        return Collections.singleton(target);
    }

    @Override
    public boolean isName() {
        // Checks the runtime class of the wrapped primary against NameTree, which amounts to an
        // instanceof test. A null target throws NullPointerException from getClass().
        return NameTree.class.isAssignableFrom(target.getClass());
    }
}
