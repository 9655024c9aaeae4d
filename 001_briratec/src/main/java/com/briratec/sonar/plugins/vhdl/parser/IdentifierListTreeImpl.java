/*
 * Syntax-tree node holding a list of identifier trees, whose children are exactly those
 * identifiers in list order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;
import java.util.List;

public class IdentifierListTreeImpl extends TreeImpl implements IdentifierListTree {

    private final List<IdentifierTree> identifiers;

    public IdentifierListTreeImpl(List<IdentifierTree> identifiers) {
        super(Kind.IDENTIFIER_LIST);
        // A null list is replaced by an empty one, so identifierList() and children() never return
        // null and an empty list yields no children.
        this.identifiers = identifiers == null ? Collections.emptyList() : identifiers;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitIdentifierList(this);
    }

    @Override
    public Kind kind() {
        return Kind.IDENTIFIER_LIST;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // The list itself is the child iterable; this node holds no separator tokens.
        return Iterables.concat(identifiers);
    }

    @Override
    public List<IdentifierTree> identifierList() {
        return identifiers;
    }
}
