/*
 * Syntax tree node for a function specification. It stores every token of the specification,
 * including an optional purity keyword, optional header and parameter list, the return clause and
 * the type mark. Purity is derived from which optional token is present. The interface declaration
 * accessors mode(), type() and identifiers() have no function meaning here and return null or an
 * empty list. Visitors get a single function-specification callback, with no declaration enter or
 * leave hooks around it.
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

public class SubprogramSpecificationFunctionTreeImpl extends TreeImpl implements SubprogramSpecificationFunctionTree {
    /**
     * At most one of these two purity tokens is expected; both null means no purity keyword was
     * written.
     */
    private final @Nullable VhdlInternalSyntaxToken pureToken;
    private final @Nullable VhdlInternalSyntaxToken impureToken;
    private final VhdlInternalSyntaxToken functionKeyword;
    private final VhdlInternalSyntaxToken designator;
    private final @Nullable SubprogramHeaderTree header;
    private final @Nullable VhdlInternalSyntaxToken parameterKeyword;
    private final @Nullable VhdlInternalSyntaxToken openParenthesis;
    private final @Nullable InterfaceListTree parameters;
    private final @Nullable VhdlInternalSyntaxToken closeParenthesis;
    private final VhdlInternalSyntaxToken returnKeyword;
    /**
     * Both optional, and placed between the return keyword and the type mark in children().
     */
    private final @Nullable VhdlInternalSyntaxToken returnIdentifier;
    private final @Nullable VhdlInternalSyntaxToken ofKeyword;
    private final NameTree typeMark;

    public SubprogramSpecificationFunctionTreeImpl(@Nullable VhdlInternalSyntaxToken pureToken,
        @Nullable VhdlInternalSyntaxToken impureToken,
        VhdlInternalSyntaxToken functionKeyword,
        VhdlInternalSyntaxToken designator,
        @Nullable SubprogramHeaderTree header,
        @Nullable VhdlInternalSyntaxToken parameterKeyword,
        @Nullable VhdlInternalSyntaxToken openParenthesis,
        @Nullable InterfaceListTree parameters,
        @Nullable VhdlInternalSyntaxToken closeParenthesis,
        VhdlInternalSyntaxToken returnKeyword,
        @Nullable VhdlInternalSyntaxToken returnIdentifier,
        @Nullable VhdlInternalSyntaxToken ofKeyword,
        NameTree typeMark) {
        super(Kind.SUBPROGRAM_SPECIFICATION_FUNCTION);
        this.pureToken = pureToken;
        this.impureToken = impureToken;
        this.functionKeyword = functionKeyword;
        this.designator = designator;
        this.header = header;
        this.parameterKeyword = parameterKeyword;
        this.openParenthesis = openParenthesis;
        this.parameters = parameters;
        this.closeParenthesis = closeParenthesis;
        this.returnKeyword = returnKeyword;
        this.returnIdentifier = returnIdentifier;
        this.ofKeyword = ofKeyword;
        this.typeMark = typeMark;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        // Unlike declaration nodes, this fires no visitDeclaration or leaveDeclaration, so
        // scope-tracking visitors do not treat it as a declaration by itself.
        visitor.visitFunctionSpecification(this);
    }

    @Override
    public Kind kind() {
        return Kind.SUBPROGRAM_SPECIFICATION_FUNCTION;
    }

    @Override
    public VhdlInternalSyntaxToken functionKeyword() {
        return functionKeyword;
    }

    @Override
    public boolean isPure() {
        // False when no purity keyword was written, so isPure() and isImpure() can both be false;
        // a false here does not imply impure.
        return pureToken != null;
    }

    @Override
    public boolean isImpure() {
        return impureToken != null;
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
    public NameTree typeMark() {
        return typeMark;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // Source order is kept: purity, function keyword, designator, header, parameter clause,
        // return part, type mark. Each null optional contributes an empty list. For example, a
        // specification with no purity keyword, no header and no parameters yields function
        // keyword, designator, return keyword and type mark.
        return Iterables.concat(pureToken != null ? Collections.singleton(pureToken) : Collections.emptyList(),
            impureToken != null ? Collections.singleton(impureToken) : Collections.emptyList(),
            Collections.singleton(functionKeyword),
            Collections.singleton(designator),
            header != null ? Collections.singleton(header) : Collections.emptyList(),
            parameterKeyword != null ? Collections.singleton(parameterKeyword) : Collections.emptyList(),
            openParenthesis != null ? Collections.singleton(openParenthesis) : Collections.emptyList(),
            parameters != null ? Collections.singleton(parameters) : Collections.emptyList(),
            closeParenthesis != null ? Collections.singleton(closeParenthesis) : Collections.emptyList(),
            Collections.singleton(returnKeyword),
            returnIdentifier != null ? Collections.singleton(returnIdentifier) : Collections.emptyList(),
            ofKeyword != null ? Collections.singleton(ofKeyword) : Collections.emptyList(),
            Collections.singleton(typeMark));
    }

    @Override
    public IdentifierTree identifier() {
        // Builds a new identifier wrapper around the designator token on every call.
        return new IdentifierTreeImpl(designator);
    }

    @Override
    public String humanReadableKind() {
        return "function";
    }

    @Override
    public VhdlInternalSyntaxToken mode() {
        // Always null for a function specification, so callers reaching this through the interface
        // declaration type must handle null.
        return null;
    }

    @Override
    public SubtypeIndicationTree type() {
        // Always null; the return type is available through typeMark() instead.
        return null;
    }

    @Override
    public List<IdentifierTree> identifiers() {
        // Always empty, since the single name of a function is exposed through identifier().
        return Collections.emptyList();
    }
}
