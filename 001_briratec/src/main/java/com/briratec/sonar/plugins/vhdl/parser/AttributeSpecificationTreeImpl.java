/*
 * Node for an attribute specification, keeping the attribute, of and is keywords, the designator,
 * the entity specification, the value expression and the semicolon. Visits go straight to
 * visitAttributeSpecification, and children returns all seven parts in source order. The
 * useClause, attributeSpecification and groupDeclaration accessors come from its declarative-item
 * interfaces, and each of them returns null here.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class AttributeSpecificationTreeImpl extends TreeImpl implements AttributeSpecificationTree {

    /**
     * These fields are package-private and not final, so code in this package can replace them
     * after construction.
     */
    VhdlInternalSyntaxToken attributeKeyword;
    SimpleNameTree attributeDesignator;
    VhdlInternalSyntaxToken ofKeyword;
    EntitySpecificationTree entitySpecification;
    VhdlInternalSyntaxToken isKeyword;
    VhdlTree expression;
    VhdlInternalSyntaxToken semiPunc;

    public AttributeSpecificationTreeImpl(VhdlInternalSyntaxToken attributeKeyword, SimpleNameTree attributeDesignator, VhdlInternalSyntaxToken ofKeyword, EntitySpecificationTree entitySpecification, VhdlInternalSyntaxToken isKeyword, VhdlTree expression, VhdlInternalSyntaxToken semiPunc) {
        super(VhdlTree.Kind.ATTRIBUTE_SPECIFICATION);
        this.attributeKeyword = attributeKeyword;
        this.attributeDesignator = attributeDesignator;
        this.ofKeyword = ofKeyword;
        this.entitySpecification = entitySpecification;
        this.isKeyword = isKeyword;
        this.expression = expression;
        this.semiPunc = semiPunc;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitAttributeSpecification(this);
    }

    @Override
    public VhdlTree.Kind kind() {
        return Kind.ATTRIBUTE_SPECIFICATION;
    }

    @Override
    public SimpleNameTree attributeDesignator() {
        return this.attributeDesignator;
    }

    @Override
    public EntitySpecificationTree entitySpecification() {
        return this.entitySpecification;
    }

    @Override
    public VhdlTree expression() {
        return this.expression;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // No part is null-checked, so all seven are added in the order keyword, designator, of,
        // entity specification, is, expression, semicolon.
        return Iterables.concat(
            Collections.singleton(this.attributeKeyword),
            Collections.singleton(this.attributeDesignator),
            Collections.singleton(this.ofKeyword),
            Collections.singleton(this.entitySpecification),
            Collections.singleton(this.isKeyword),
            Collections.singleton(this.expression),
            Collections.singleton(this.semiPunc)
        );
    }

    /**
     * Returns null on every instance, so callers of these three accessors on an attribute
     * specification must handle null.
     */
    @Override
    public UseClauseTree useClause() {
        return null;
    }

    @Override
    public AttributeSpecificationTree attributeSpecification() {
        return null;
    }

    @Override
    public GroupDeclarationTree groupDeclaration() {
        return null;
    }
}
