/*
 * Represents a block statement nested among sequential statements. Its parts are an optional
 * label, the block keyword, an optional is token, declarations, begin, the body statements, end,
 * an optional closing keyword and label, and a semicolon. The constructor only stores the parts.
 * children() replays them in that source order and skips each nullable part that is absent, so a
 * walk over children sees the block as written.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

public class SequentialBlockStatementTreeImpl extends TreeImpl implements SequentialBlockStatementTree {

    /**
     * Null when the block has no leading label, in which case children() starts at the block
     * keyword.
     */
    @Nullable
    private final IdentifierColonTree label;
    private final VhdlInternalSyntaxToken blockKeyword;
    @Nullable
    private final VhdlInternalSyntaxToken isKeyword;
    private final List<ProcessDeclarativeItemTree> declarations;
    private final VhdlInternalSyntaxToken beginKeyword;
    private final SequenceOfStatementsTree statements;
    private final VhdlInternalSyntaxToken endKeyword;
    @Nullable
    private final VhdlInternalSyntaxToken endBlockKeyword;
    @Nullable
    private final VhdlInternalSyntaxToken endLabel;
    private final VhdlInternalSyntaxToken semicolon;

    public SequentialBlockStatementTreeImpl(
            @Nullable IdentifierColonTree label,
            VhdlInternalSyntaxToken blockKeyword,
            @Nullable VhdlInternalSyntaxToken isKeyword,
            List<ProcessDeclarativeItemTree> declarations,
            VhdlInternalSyntaxToken beginKeyword,
            SequenceOfStatementsTree statements,
            VhdlInternalSyntaxToken endKeyword,
            @Nullable VhdlInternalSyntaxToken endBlockKeyword,
            @Nullable VhdlInternalSyntaxToken endLabel,
            VhdlInternalSyntaxToken semicolon) {
        super(Kind.SEQUENTIAL_BLOCK_STATEMENT);
        this.label = label;
        this.blockKeyword = blockKeyword;
        this.isKeyword = isKeyword;
        this.declarations = declarations;
        this.beginKeyword = beginKeyword;
        this.statements = statements;
        this.endKeyword = endKeyword;
        this.endBlockKeyword = endBlockKeyword;
        this.endLabel = endLabel;
        this.semicolon = semicolon;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitSequentialBlockStatement(this);
    }

    @Override
    public Kind kind() {
        return Kind.SEQUENTIAL_BLOCK_STATEMENT;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        List<VhdlTree> nodes = new ArrayList<>();
        // Each add follows source order, so the child sequence reads the way the block is written.
        if (label != null) {
            nodes.add(label);
        }
        nodes.add(blockKeyword);
        if (isKeyword != null) {
            nodes.add(isKeyword);
        }
        // Declarations sit between the block or is token and begin. An empty list adds nothing, so
        // begin then directly follows the keyword.
        nodes.addAll(declarations);
        nodes.add(beginKeyword);
        // The body is added as one child node rather than flattened, so its statements appear one
        // level deeper in the tree.
        nodes.add(statements);
        nodes.add(endKeyword);
        if (endBlockKeyword != null) {
            nodes.add(endBlockKeyword);
        }
        if (endLabel != null) {
            nodes.add(endLabel);
        }
        nodes.add(semicolon);
        // Concatenating one list simply gives an iterable view of the nodes in insertion order.
        return Iterables.concat(nodes);
    }
}
