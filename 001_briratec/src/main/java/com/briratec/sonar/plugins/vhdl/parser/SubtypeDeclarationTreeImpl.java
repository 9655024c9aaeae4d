/*
 * Syntax tree node for a subtype declaration. It stores the subtype keyword, the identifier tree,
 * the is keyword, an optional parenthesised resolution list, the subtype indication and the
 * semicolon. Visitors see it as a declaration, then as a subtype declaration, then leave it as a
 * declaration. children() rebuilds the token sequence in source order and includes the resolution
 * part only when its opening parenthesis exists.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

public class SubtypeDeclarationTreeImpl extends TreeImpl implements SubtypeDeclarationTree {
    private final VhdlInternalSyntaxToken subtypeKeyword;
    private final IdentifierTree identifier;
    private final VhdlInternalSyntaxToken isKeyword;
    private final VhdlInternalSyntaxToken lpar;
    /**
     * Only emitted as children when lpar is non-null; the list itself is not checked.
     */
    private final List<NameTree> resolutionList;
    private final VhdlInternalSyntaxToken rpar;
    private final SubtypeIndicationTree subtypeIndication;
    private final VhdlInternalSyntaxToken semiPunc;

    public SubtypeDeclarationTreeImpl(
        VhdlInternalSyntaxToken subtypeKeyword,
        IdentifierTree identifier,
        VhdlInternalSyntaxToken isKeyword,
        VhdlInternalSyntaxToken lpar,
        List<NameTree> resolutionList,
        VhdlInternalSyntaxToken rpar,
        SubtypeIndicationTree subtypeIndication,
        VhdlInternalSyntaxToken semiPunc
    ) {
        super(Kind.SUBTYPE_DECLARATION);
        this.subtypeKeyword = subtypeKeyword;
        this.identifier = identifier;
        this.isKeyword = isKeyword;
        this.lpar = lpar;
        this.resolutionList = resolutionList;
        this.rpar = rpar;
        this.subtypeIndication = subtypeIndication;
        this.semiPunc = semiPunc;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        // The declaration enter and leave hooks wrap the specific visit, the same as other single
        // declarations.
        visitor.visitDeclaration(this);
        visitor.visitSubtypeDeclaration(this);
        visitor.leaveDeclaration(this);
    }

    @Override
    public VhdlTree.Kind kind() {
        return VhdlTree.Kind.SUBTYPE_DECLARATION;
    }

    @Override
    public VhdlSyntaxToken subtypeKeyword() {
        return subtypeKeyword;
    }

    @Override
    public IdentifierTree identifier() {
        // Returns the stored identifier tree itself, not a fresh wrapper as the subprogram nodes
        // do.
        return identifier;
    }

    @Override
    public List<NameTree> resolutionList() {
        return resolutionList;
    }

    @Override
    public SubtypeIndicationTree subtypeIndication() {
        return subtypeIndication;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // Presence of the resolution part is judged by lpar alone. With lpar, names [a, b] and
        // rpar, the children are keyword, identifier, is, lpar, a, b, rpar, indication, semicolon.
        // With lpar null, the list and rpar are left out even if they are set.
        boolean hasResolution = lpar != null;
        return Iterables.concat(
            Collections.singleton(subtypeKeyword),
            Collections.singleton(identifier),
            Collections.singleton(isKeyword),
            hasResolution ? Collections.singleton(lpar) : Collections.<VhdlTree>emptyList(),
            hasResolution ? resolutionList : Collections.<NameTree>emptyList(),
            hasResolution ? Collections.singleton(rpar) : Collections.<VhdlTree>emptyList(),
            Collections.singleton(subtypeIndication),
            Collections.singleton(semiPunc)
        );
    }

    @Override
    public String humanReadableKind() {
        return "subtype";
    }
}
