/*
 * Models a forcing signal assignment, with or without a label. Its parts are an optional label and
 * colon, the target, an assignment token, the force keyword, an optional mode, the expression and
 * the semicolon. The constructor stores the parts as given, and the accessors expose the label,
 * target, force, mode and expression. children() emits the stored parts in source order and skips
 * each absent optional one.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

import static java.util.Collections.singleton;

import org.jspecify.annotations.Nullable;

public class SimpleForceSignalAssignmentStatementTreeImpl extends TreeImpl implements SimpleForceSignalAssignmentStatementTree {

    @Nullable
    private final IdentifierTree label;
    /**
     * Null-checked apart from the label in children(), so whichever of the label and colon is
     * present is still emitted.
     */
    @Nullable
    private final VhdlInternalSyntaxToken colonToken;
    private final TargetTree target;
    /**
     * Token placed between the target and force in children(); it has no accessor of its own.
     */
    private final VhdlInternalSyntaxToken leToken;
    private final VhdlInternalSyntaxToken force;
    @Nullable
    private final ForceModeTree mode;
    private final VhdlTree expression;
    private final VhdlInternalSyntaxToken semicolon;

    public SimpleForceSignalAssignmentStatementTreeImpl(
            @Nullable IdentifierTree label,
            @Nullable VhdlInternalSyntaxToken colonToken,
            TargetTree target,
            VhdlInternalSyntaxToken leToken,
            VhdlInternalSyntaxToken force,
            @Nullable ForceModeTree mode,
            VhdlTree expression,
            VhdlInternalSyntaxToken semicolon
    ) {
        super(Kind.SIMPLE_FORCE_SIGNAL_ASSIGNMENT_STATEMENT);
        this.label = label;
        this.colonToken = colonToken;
        this.target = target;
        this.leToken = leToken;
        this.force = force;
        this.mode = mode;
        this.expression = expression;
        this.semicolon = semicolon;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitSimpleForceSignalAssignmentStatement(this);
    }

    @Override
    public Kind kind() {
        return Kind.SIMPLE_FORCE_SIGNAL_ASSIGNMENT_STATEMENT;
    }

    @Override
    @Nullable
    public IdentifierTree label() {
        return label;
    }

    @Override
    public TargetTree target() {
        return target;
    }

    @Override
    public VhdlSyntaxToken force() {
        return force;
    }

    @Override
    @Nullable
    public ForceModeTree mode() {
        return mode;
    }

    @Override
    public VhdlTree expression() {
        return expression;
    }


    @Override
    protected Iterable<VhdlTree> children() {
        // For `l: s <= force in v;` the order is label, colon, target, <=, force, mode, expression
        // and semicolon. Dropping `l:` and `in` leaves five children: target, <=, force,
        // expression and semicolon.
        return Iterables.concat(
                label != null ? singleton(label) : Collections.<VhdlTree>emptyList(),
                colonToken != null ? singleton(colonToken) : Collections.<VhdlTree>emptyList(),
                singleton(target),
                singleton(leToken),
                singleton(force),
                mode != null ? singleton(mode) : Collections.<VhdlTree>emptyList(),
                singleton(expression),
                singleton(semicolon)
        );
    }
}
