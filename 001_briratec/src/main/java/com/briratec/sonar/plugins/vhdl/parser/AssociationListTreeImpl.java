/*
 * Node holding the elements of an association list; it adds no tokens of its own, so children is
 * just the element list.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;
import java.util.List;

public class AssociationListTreeImpl extends TreeImpl implements AssociationListTree {

    List<AssociationElementTree> elements;

    public AssociationListTreeImpl(List<AssociationElementTree> elements) {
        super(VhdlTree.Kind.ASSOCIATION_LIST);
        // A null list becomes an empty list, so elements() and children never return null. A
        // non-null list is stored by reference, not copied.
        this.elements = elements == null ? Collections.emptyList() : elements;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitAssociationList(this);
    }

    @Override
    public VhdlTree.Kind kind() {
        return Kind.ASSOCIATION_LIST;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // Concatenating the single list yields its elements as VhdlTree children, in list order.
        return Iterables.concat(
            this.elements
        );
    }

    @Override
    public List<AssociationElementTree> elements() {
        return this.elements;
    }

}
