/*
 * Models one signal declaration: the keyword, identifier list, colon and subtype, an optional kind
 * token, an optional assignment and expression, and the semicolon. accept() wraps the
 * signal-specific visit in generic declaration enter and leave calls, so visitors that track
 * declarations see each signal. identifiers() delegates to the stored identifier list. children()
 * emits the parts in source order and omits absent optional ones.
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

import static java.util.Collections.singleton;

public class SignalDeclarationTreeImpl extends TreeImpl implements SignalDeclarationTree {

    private final VhdlInternalSyntaxToken signalKeyword;
    private final IdentifierListTree identifierList;
    private final VhdlInternalSyntaxToken colonToken;
    private final SubtypeIndicationTree subtypeIndication;
    /**
     * Null when the declaration has no kind token; children() then skips it and signalKindToken()
     * returns null.
     */
    private final VhdlInternalSyntaxToken signalKindToken;
    /**
     * The assignment token and the expression are null-checked separately in children(), so each
     * one's absence is handled on its own.
     */
    private final VhdlInternalSyntaxToken assignToken;
    private final VhdlTree expression;
    private final VhdlInternalSyntaxToken semiPunc;


    public SignalDeclarationTreeImpl(VhdlInternalSyntaxToken signalKeyword,
                                     IdentifierListTree idList,
                                     VhdlInternalSyntaxToken colonToken,
                                     SubtypeIndicationTree subtype,
                                     VhdlInternalSyntaxToken signalKindToken,
                                     VhdlInternalSyntaxToken assignToken,
                                     VhdlTree expression,
                                     VhdlInternalSyntaxToken semiPunc) {
        super(Kind.SIGNAL_DECLARATION);
        this.signalKeyword = signalKeyword;
        this.identifierList = idList;
        this.colonToken = colonToken;
        this.subtypeIndication = subtype;
        this.signalKindToken = signalKindToken;
        this.assignToken = assignToken;
        this.expression = expression;
        this.semiPunc = semiPunc;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        // Order matters here. visitDeclaration runs before the signal-specific visit and
        // leaveDeclaration runs after it, so a visitor can keep per-declaration state open across
        // visitSignalDeclaration.
        visitor.visitDeclaration(this);
        visitor.visitSignalDeclaration(this);
        visitor.leaveDeclaration(this);
    }

    @Override
    public Kind kind() {
        return Kind.SIGNAL_DECLARATION;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // For `signal a, b : t := x;` this yields keyword, identifier list, colon, subtype, the :=
        // token, expression and semicolon. Without `:= x` those two middle entries drop out,
        // leaving five children.
        return Iterables.concat(
                singleton(signalKeyword),
                singleton(identifierList),
                singleton(colonToken),
                singleton(subtypeIndication),
                signalKindToken != null ? singleton(signalKindToken) : Collections.emptyList(),
                assignToken != null ? singleton(assignToken) : Collections.emptyList(),
                (expression != null ? singleton(expression) : Collections.emptyList()),
                singleton(semiPunc)
        );
    }

    @Override
    public VhdlSyntaxToken signalKeyword() {
        return signalKeyword;
    }

    @Override
    public List<IdentifierTree> identifiers() {
        // Returns the identifier list's own list, so one declaration can name several signals.
        return identifierList.identifierList();
    }

    @Override
    public SubtypeIndicationTree subtypeIndication() {
        return subtypeIndication;
    }

    @Override
    public VhdlSyntaxToken signalKindToken() {
        return signalKindToken;
    }

    @Override
    public VhdlTree expression() {
        return expression;
    }

    @Override
    public String humanReadableKind() {
        // Fixed label used when this declaration kind is described in text.
        return "signal";
    }
}
