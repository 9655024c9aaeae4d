/*
 * Syntax-tree node for a generic map clause: it holds the generic and map keywords, the
 * parentheses and, between them, either an association list or a single box token. Each of the two
 * constructors sets one of these alternatives and leaves the other null, and the nullable
 * accessors let callers tell which form was built. children() rebuilds the source-order sequence,
 * skipping whichever alternative is absent, and accept() routes the node to the visitor's
 * generic-map callback.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

public class GenericMapTreeImpl extends TreeImpl implements GenericMapTree{

    private final VhdlInternalSyntaxToken genericKeyword;
    private final VhdlInternalSyntaxToken mapKeyword;
    private final VhdlInternalSyntaxToken lPar;
    /**
     * Set only by the first constructor; the box constructor leaves it null.
     */
    private final @Nullable AssociationListTree associationList;
    /**
     * Set only by the second constructor; the association-list constructor leaves it null.
     */
    private final @Nullable VhdlInternalSyntaxToken box;
    private final VhdlInternalSyntaxToken rPar;

    /**
     * Builds the association-list form, with box fixed to null.
     */
    public GenericMapTreeImpl(VhdlInternalSyntaxToken genericKeyword, VhdlInternalSyntaxToken mapKeyword, VhdlInternalSyntaxToken lPar, AssociationListTree associationList, VhdlInternalSyntaxToken rPar) {
        super(Kind.GENERIC_MAP_ASPECT);
        this.genericKeyword = genericKeyword;
        this.mapKeyword = mapKeyword;
        this.lPar = lPar;
        this.associationList = associationList;
        this.box = null;
        this.rPar = rPar;
    }

    /**
     * Builds the box form, with associationList fixed to null.
     */
    public GenericMapTreeImpl(VhdlInternalSyntaxToken genericKeyword, VhdlInternalSyntaxToken mapKeyword, VhdlInternalSyntaxToken lPar, VhdlInternalSyntaxToken box, VhdlInternalSyntaxToken rPar) {
        super(Kind.GENERIC_MAP_ASPECT);
        this.genericKeyword = genericKeyword;
        this.mapKeyword = mapKeyword;
        this.lPar = lPar;
        this.box = box;
        this.associationList = null;
        this.rPar = rPar;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitGenericMap(this);
    }

    @Override
    public Kind kind() {
        return Kind.GENERIC_MAP_ASPECT;
    }

    @Override
    public @Nullable AssociationListTree associationList() {
        return this.associationList;
    }

    @Override
    public @Nullable VhdlInternalSyntaxToken box() {
        return this.box;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // Children come back in source order: generic, map, lPar, then whichever of
        // associationList or box is set, then rPar; a null alternative contributes an empty
        // iterable rather than a null child.
        return Iterables.concat(
                Collections.singleton(genericKeyword),
                Collections.singleton(mapKeyword),
                Collections.singleton(lPar),
                associationList != null ? Collections.singleton(associationList) : Collections.emptyList(),
                box != null ? Collections.singleton(box) : Collections.emptyList(),
                Collections.singleton(rPar)
        );
    }
}
