/*
 * Node for an attribute declaration, holding the attribute keyword, identifier, colon, type mark
 * and semicolon in source order. Its accept wraps the specific visit between visitDeclaration and
 * leaveDeclaration, so visitors see it both as a generic declaration and as an attribute
 * declaration. humanReadableKind supplies the word that names this kind of declaration.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class AttributeDeclarationTreeImpl extends TreeImpl implements AttributeDeclarationTree {

    private final VhdlInternalSyntaxToken attributeKeyword;
    private final IdentifierTree identifier;
    private final VhdlInternalSyntaxToken colonToken;
    private final NameTree typeMark;
    private final VhdlInternalSyntaxToken semiPunc;

    public AttributeDeclarationTreeImpl(
        VhdlInternalSyntaxToken attributeKeyword, IdentifierTree identifier, VhdlInternalSyntaxToken colonToken,
        NameTree typeMark, VhdlInternalSyntaxToken semiPunc
    ) {
        super(VhdlTree.Kind.ATTRIBUTE_DECLARATION);
        this.attributeKeyword = attributeKeyword;
        this.identifier = identifier;
        this.colonToken = colonToken;
        this.typeMark = typeMark;
        this.semiPunc = semiPunc;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        // Order matters to visitors: whatever a visitor does in visitDeclaration is finished
        // before visitAttributeDeclaration runs, and leaveDeclaration runs only after it.
        visitor.visitDeclaration(this);
        visitor.visitAttributeDeclaration(this);
        visitor.leaveDeclaration(this);
    }

    @Override
    public VhdlTree.Kind kind() {
        return Kind.ATTRIBUTE_DECLARATION;
    }

    @Override
    public VhdlSyntaxToken attributeKeyword() {
        return this.attributeKeyword;
    }

    @Override
    public IdentifierTree identifier() {
        return this.identifier;
    }

    @Override
    public NameTree typeMark() {
        return this.typeMark;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // All five parts are added once each, in declaration order, with no null checks.
        return Iterables.concat(
            Collections.singleton(this.attributeKeyword),
            Collections.singleton(this.identifier),
            Collections.singleton(this.colonToken),
            Collections.singleton(this.typeMark),
            Collections.singleton(this.semiPunc)
        );
    }

    @Override
    public String humanReadableKind() {
        // Fixed word for this kind, returned for every instance.
        return "attribute";
    }
}
