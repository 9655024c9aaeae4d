/*
 * Node for one association element, either a formal, arrow, actual form or a lone actual. The
 * formal part and the arrow are each nullable, and children omits whichever is null while always
 * adding the actual part.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

public class AssociationElementTreeImpl extends TreeImpl implements AssociationElementTree {

    private final @Nullable FormalPartTree formalPart;
    private final @Nullable VhdlInternalSyntaxToken arrowPunc;
    private final ActualPartTree actualPart;

    public AssociationElementTreeImpl(@Nullable FormalPartTree formalPart, @Nullable VhdlInternalSyntaxToken arrowPunc, ActualPartTree actualPart) {
        super(VhdlTree.Kind.ASSOCIATION_ELEMENT);
        this.formalPart = formalPart;
        this.arrowPunc = arrowPunc;
        this.actualPart = actualPart;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitAssociationElement(this);
    }

    @Override
    public VhdlTree.Kind kind() {
        return Kind.ASSOCIATION_ELEMENT;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // With no formal part and no arrow, children holds only the actual part. With both present
        // it holds formal, arrow and actual, in source order.
        return Iterables.concat(
            this.formalPart != null ? Collections.singleton(this.formalPart) : Collections.emptyList(),
            this.arrowPunc != null ? Collections.singleton(this.arrowPunc) : Collections.emptyList(),
            Collections.singleton(this.actualPart)
        );
    }

    @Override
    public ActualPartTree actualPart() {
        return this.actualPart;
    }

    @Override
    public @Nullable FormalPartTree formalPart() {
        return this.formalPart;
    }
}
