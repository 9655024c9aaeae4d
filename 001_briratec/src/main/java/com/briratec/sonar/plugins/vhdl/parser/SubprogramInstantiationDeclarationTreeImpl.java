/*
 * Syntax tree node for a subprogram instantiation declaration. It holds the kind keyword, the
 * identifier, the is and new keywords, the instantiated name, an optional signature, an optional
 * generic map and the closing semicolon. Visitors see it first as a generic declaration, then as
 * this specific kind, and finally leave it as a declaration. children() replays the stored pieces
 * in source order and drops the optional parts that are absent.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

public class SubprogramInstantiationDeclarationTreeImpl extends TreeImpl implements SubprogramInstantiationDeclarationTree, SingleDeclarationTree {
    private final VhdlInternalSyntaxToken subprogramKind;
    private final VhdlInternalSyntaxToken identifier;
    private final VhdlInternalSyntaxToken isKeyword;
    private final VhdlInternalSyntaxToken newKeyword;
    private final NameTree name;
    /**
     * Null when the declaration has no signature; children() then skips it.
     */
    private final @Nullable SignatureTree signature;
    private final @Nullable GenericMapTree genericMap;
    private final VhdlInternalSyntaxToken semic;

    public SubprogramInstantiationDeclarationTreeImpl(VhdlInternalSyntaxToken subprogramKind,
        VhdlInternalSyntaxToken identifier,
        VhdlInternalSyntaxToken isKeyword,
        VhdlInternalSyntaxToken newKeyword,
        NameTree name,
        @Nullable SignatureTree signature,
        @Nullable GenericMapTree genericMap,
        VhdlInternalSyntaxToken semic) {
        super(Kind.SUBPROGRAM_INSTANTIATION_DECLARATION);
        this.subprogramKind = subprogramKind;
        this.identifier = identifier;
        this.isKeyword = isKeyword;
        this.newKeyword = newKeyword;
        this.name = name;
        this.signature = signature;
        this.genericMap = genericMap;
        this.semic = semic;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        // The specific visit sits between the declaration enter and leave hooks, so a visitor
        // tracking declaration scope sees this node opened before its specific handling and closed
        // after.
        visitor.visitDeclaration(this);
        visitor.visitSubprogramInstantiationDeclaration(this);
        visitor.leaveDeclaration(this);
    }

    @Override
    public Kind kind() {
        return Kind.SUBPROGRAM_INSTANTIATION_DECLARATION;
    }

    @Override
    public IdentifierTree identifier() {
        // Each call wraps the raw token in a new IdentifierTreeImpl, so repeated calls give
        // distinct wrapper objects over the same token.
        return new IdentifierTreeImpl(identifier);
    }

    @Override
    public NameTree name() {
        return name;
    }

    @Override
    public SignatureTree signature() {
        // Returns the stored field directly, so it may be null even though the return type carries
        // no nullable marker.
        return signature;
    }

    @Override
    public GenericMapTree genericMap() {
        return genericMap;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // Order matches the source text, with the optional signature and generic map contributing
        // nothing when null.
        return Iterables.concat(Collections.singleton(subprogramKind),
            Collections.singleton(identifier),
            Collections.singleton(isKeyword),
            Collections.singleton(newKeyword),
            Collections.singleton(name),
            signature != null ? Collections.singleton(signature) : Collections.emptyList(),
            genericMap != null ? Collections.singleton(genericMap) : Collections.emptyList(),
            Collections.singleton(semic));
    }

    @Override
    public String humanReadableKind() {
        return "subprogram instantiation";
    }
}
