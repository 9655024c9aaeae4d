/*
 * Concrete syntax-tree node for an if-generate statement, holding an optional leading label, the
 * if keyword, an optional alternative label, the condition, the generate keyword and a body. It
 * also holds zero or more elsif branches, an optional else branch, the closing end and generate
 * tokens, an optional end label and the semicolon. Every part is stored as passed and returned
 * unchanged by its accessor. children() lists the parts in source order, replacing each absent
 * optional part with an empty iterable so no null child is produced, and accept() calls only the
 * visitor's if-generate callback.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.Nullable;

public class IfGenerateStatementTreeImpl extends TreeImpl implements IfGenerateStatementTree {

    /**
     * Leading label; children() treats null as absent.
     */
    private final IdentifierColonTree label;
    private final VhdlSyntaxToken ifKeyword;
    /**
     * Null when the if branch has no alternative label.
     */
    private final @Nullable
    IdentifierColonTree alternativeLabel;
    private final VhdlTree condition;
    private final VhdlSyntaxToken generateKeyword;
    private final GenerateStatementBodyTree body;
    /**
     * Elsif branches in source order; they are spliced into children() directly, so an empty list
     * contributes nothing.
     */
    private final List<ElsifGenerateStatementTree> elsifStatements;
    private final @Nullable
    ElseGenerateStatementTree elseStatement;
    private final VhdlSyntaxToken endKeyword;
    private final VhdlSyntaxToken endGenerateKeyword;
    /**
     * Optional label after the closing generate token; null when absent.
     */
    private final @Nullable
    IdentifierTree endLabel;
    private final VhdlSyntaxToken semicolon;

    /**
     * Arguments map one-to-one onto fields; the nullable parameters and label may be null, but
     * elsifStatements is iterated by children() and must not be null.
     */
    public IfGenerateStatementTreeImpl(IdentifierColonTree label, VhdlSyntaxToken ifKeyword, @Nullable IdentifierColonTree alternativeLabel, VhdlTree condition, VhdlSyntaxToken generateKeyword, GenerateStatementBodyTree body, List<ElsifGenerateStatementTree> elsifStatements, @Nullable ElseGenerateStatementTree elseStatement, VhdlSyntaxToken endKeyword, VhdlSyntaxToken endGenerateKeyword, @Nullable IdentifierTree endLabel, VhdlSyntaxToken semicolon) {
        super(Kind.IF_GENERATE_STATEMENT);
        this.label = label;
        this.ifKeyword = ifKeyword;
        this.alternativeLabel = alternativeLabel;
        this.condition = condition;
        this.generateKeyword = generateKeyword;
        this.body = body;
        this.elsifStatements = elsifStatements;
        this.elseStatement = elseStatement;
        this.endLabel = endLabel;
        this.endKeyword = endKeyword;
        this.endGenerateKeyword = endGenerateKeyword;
        this.semicolon = semicolon;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitIfGenerateStatement(this);
    }

    @Override
    public Kind kind() {
        return Kind.IF_GENERATE_STATEMENT;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // Order follows the source: label, if, alternative label, condition, generate, body, elsif
        // branches, else branch, end, generate, end label, semicolon. For a statement with no
        // labels, two elsif branches and no else, there are nine children: if, condition,
        // generate, body, two elsifs, end, generate, semicolon.
        return Iterables.concat(
                label != null ? Collections.singleton(label) : Collections.emptyList(),
                Collections.singleton(ifKeyword),
                alternativeLabel != null ? Collections.singleton(alternativeLabel) : Collections.emptyList(),
                Collections.singleton(condition),
                Collections.singleton(generateKeyword),
                Collections.singleton(body),
                elsifStatements,
                elseStatement != null ? Collections.singleton(elseStatement) : Collections.emptyList(),
                Collections.singleton(endKeyword),
                Collections.singleton(endGenerateKeyword),
                endLabel != null ? Collections.singleton(endLabel) : Collections.emptyList(),
                Collections.singleton(semicolon)
        );
    }

    @Override
    public @Nullable
    IdentifierColonTree label() {
        return label;
    }

    @Override
    public VhdlSyntaxToken ifKeyword() {
        return ifKeyword;
    }

    @Override
    public @Nullable
    IdentifierColonTree alternativeLabel() {
        return alternativeLabel;
    }

    @Override
    public VhdlTree condition() {
        return condition;
    }

    @Override
    public VhdlSyntaxToken generateKeyword() {
        return generateKeyword;
    }

    @Override
    public GenerateStatementBodyTree body() {
        return body;
    }

    @Override
    public List<ElsifGenerateStatementTree> elsifStatements() {
        return elsifStatements;
    }

    @Override
    public @Nullable
    ElseGenerateStatementTree elseStatement() {
        return elseStatement;
    }

    @Override
    public VhdlSyntaxToken endKeyword() {
        return endKeyword;
    }

    @Override
    public VhdlSyntaxToken endGenerateKeyword() {
        return endGenerateKeyword;
    }

    @Override
    public @Nullable
    IdentifierTree endLabel() {
        return endLabel;
    }

    @Override
    public VhdlSyntaxToken semicolon() {
        return semicolon;
    }
}
