/*
 * Syntax tree node for a procedure specification. It holds the procedure keyword, the designator,
 * an optional header and an optional parenthesised parameter list. It has no return clause and,
 * unlike the function variant, stores no purity tokens. The interface declaration accessors return
 * null or an empty list. Visitors get a single procedure-specification callback.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.Nullable;

public class SubprogramSpecificationProcedureTreeImpl extends TreeImpl implements SubprogramSpecificationProcedureTree {
    private final VhdlInternalSyntaxToken procedureKeyword;
    private final VhdlInternalSyntaxToken designator;
    private final @Nullable SubprogramHeaderTree header;
    private final @Nullable VhdlInternalSyntaxToken parameterKeyword;
    /**
     * Parenthesis tokens around the parameter list; null when the specification has no parameter
     * list.
     */
    private final @Nullable VhdlInternalSyntaxToken lPar;
    private final @Nullable InterfaceListTree parameters;
    private final @Nullable VhdlInternalSyntaxToken rPar;

    public SubprogramSpecificationProcedureTreeImpl(VhdlInternalSyntaxToken procedureKeyword,
        VhdlInternalSyntaxToken designator,
        @Nullable SubprogramHeaderTree header,
        @Nullable VhdlInternalSyntaxToken parameterKeyword,
        @Nullable VhdlInternalSyntaxToken lPar,
        @Nullable InterfaceListTree parameters,
        @Nullable VhdlInternalSyntaxToken rPar) {
        super(Kind.SUBPROGRAM_SPECIFICATION_PROCEDURE);
        this.procedureKeyword = procedureKeyword;
        this.designator = designator;
        this.header = header;
        this.parameterKeyword = parameterKeyword;
        this.lPar = lPar;
        this.parameters = parameters;
        this.rPar = rPar;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        // Only the procedure callback fires; no declaration enter or leave hooks wrap it.
        visitor.visitProcedureSpecification(this);
    }

    @Override
    public Kind kind() {
        return Kind.SUBPROGRAM_SPECIFICATION_PROCEDURE;
    }

    @Override
    public VhdlInternalSyntaxToken procedureKeyword() {
        return procedureKeyword;
    }

    @Override
    public VhdlInternalSyntaxToken designator() {
        return designator;
    }

    @Override
    public @Nullable InterfaceListTree parameters() {
        return parameters;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // Children stop at the closing parenthesis, with no trailing semicolon or return part.
        // Each null optional is skipped, so a bare specification yields just the keyword and the
        // designator.
        return Iterables.concat(Collections.singleton(procedureKeyword),
            Collections.singleton(designator),
            header != null ? Collections.singleton(header) : Collections.emptyList(),
            parameterKeyword != null ? Collections.singleton(parameterKeyword) : Collections.emptyList(),
            lPar != null ? Collections.singleton(lPar) : Collections.emptyList(),
            parameters != null ? Collections.singleton(parameters) : Collections.emptyList(),
            rPar != null ? Collections.singleton(rPar) : Collections.emptyList());
    }

    @Override
    public IdentifierTree identifier() {
        // Wraps the designator token in a new identifier object on each call.
        return new IdentifierTreeImpl(designator);
    }

    @Override
    public String humanReadableKind() {
        return "procedure";
    }

    @Override
    public VhdlInternalSyntaxToken mode() {
        // Always null; callers using the interface declaration view must cope with it.
        return null;
    }

    @Override
    public SubtypeIndicationTree type() {
        return null;
    }

    @Override
    public List<IdentifierTree> identifiers() {
        // Always empty; the procedure name comes from identifier().
        return Collections.emptyList();
    }
}
