/*
 * Applies two begin/end layout rules to a list of statement nodes, selected by `Mode`. MANDATORY
 * asks for `begin`/`end` around bodies that do not fit on one line. PLACEMENT checks that `begin`
 * shares its header's line and ends that line, that `end` starts its line, and how `else` sits
 * after `end`. `check` creates one instance and visits each given node once. The visit reaches
 * only that node's immediate body, so nested statements are checked only when they appear in the
 * list themselves. Every finding goes to the caller's `IssueSink`.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.BlockStatementSyntax;
import com.briratec.slang.syntax.ConditionalStatementSyntax;
import com.briratec.slang.syntax.DefaultCaseItemSyntax;
import com.briratec.slang.syntax.DoWhileStatementSyntax;
import com.briratec.slang.syntax.ElseClauseSyntax;
import com.briratec.slang.syntax.ForLoopStatementSyntax;
import com.briratec.slang.syntax.ForeachLoopStatementSyntax;
import com.briratec.slang.syntax.ForeverStatementSyntax;
import com.briratec.slang.syntax.LoopStatementSyntax;
import com.briratec.slang.syntax.NamedBlockClauseSyntax;
import com.briratec.slang.syntax.PatternCaseItemSyntax;
import com.briratec.slang.syntax.ProceduralBlockSyntax;
import com.briratec.slang.syntax.StandardCaseItemSyntax;
import com.briratec.slang.syntax.StatementSyntax;
import com.briratec.slang.syntax.TimingControlStatementSyntax;
import com.briratec.sonar.plugins.verilog.checks.helpers.TokenIndex;

import java.util.List;

import org.jspecify.annotations.Nullable;

final class BeginEndStyle {

    /**
     * The `MANDATORY` message is only emitted in MANDATORY mode, while all begin/end/else position
     * messages are emitted only in PLACEMENT mode.
     */
    enum Mode {
        MANDATORY,
        PLACEMENT
    }

    @FunctionalInterface
    interface IssueSink {
        void add(SyntaxNode node, String message);
    }

    static final String MANDATORY = "Use begin and end unless the whole statement fits on a single line.";
    static final String BEGIN_ENDS_LINE = "This begin must end the line.";
    static final String END_STARTS_LINE = "This end must start a new line.";
    static final String END_ELSE_BEGIN = "Keep \"end else begin\" on the same line.";
    static final String END_ELSE = "Keep \"else\" on the same line as \"end\".";
    static final String LABELED_ELSE = "Move \"else\" onto the line after the labeled end.";
    static final String CASE_ITEM_BEGIN = "Move this begin onto the same line as the case item.";

    /**
     * Tokens allowed after `begin` on its line when the block has no label; a labelled block also
     * allows its name, as in `begin : loop_a`.
     */
    private static final String[] BEGIN_AND_COLON = {"begin", ":"};

    private final Mode mode;
    private final IssueSink sink;

    /**
     * When null, or when the `begin` token cannot be found in it, line flags come from the block
     * node instead.
     */
    private final @Nullable TokenIndex tokens;

    private BeginEndStyle(Mode mode, IssueSink sink, @Nullable TokenIndex tokens) {
        this.mode = mode;
        this.sink = sink;
        this.tokens = tokens;
    }

    static void check(List<SyntaxNode> statements, Mode mode, IssueSink sink) {
        check(statements, mode, sink, null);
    }

    /**
     * A fresh instance per call keeps mode, sink and index together for one batch of statements.
     */
    static void check(List<SyntaxNode> statements, Mode mode, IssueSink sink, @Nullable TokenIndex tokens) {
        BeginEndStyle style = new BeginEndStyle(mode, sink, tokens);
        for (SyntaxNode statement : statements) {
            style.visit(statement);
        }
    }

    /**
     * Nodes are dispatched on their kind name; any kind not listed, including a node whose kind is
     * null, is treated as a procedural block whose keyword is the header.
     */
    private void visit(SyntaxNode node) {
        switch (kind(node)) {
            case "ConditionalStatement" -> visitConditional(node);
            case "ForLoopStatement" -> {
                ForLoopStatementSyntax loop = new ForLoopStatementSyntax(node);
                visitHeader(loop.forKeyword(), statementNode(loop.statement()));
            }
            case "LoopStatement" -> {
                LoopStatementSyntax loop = new LoopStatementSyntax(node);
                visitHeader(loop.repeatOrWhile(), statementNode(loop.statement()));
            }
            case "ForeverStatement" -> {
                ForeverStatementSyntax loop = new ForeverStatementSyntax(node);
                visitHeader(loop.foreverKeyword(), statementNode(loop.statement()));
            }
            case "ForeachLoopStatement" -> {
                ForeachLoopStatementSyntax loop = new ForeachLoopStatementSyntax(node);
                visitHeader(loop.keyword(), statementNode(loop.statement()));
            }
            case "DoWhileStatement" -> {
                DoWhileStatementSyntax loop = new DoWhileStatementSyntax(node);
                visitHeader(loop.doKeyword(), statementNode(loop.statement()));
            }
            case "StandardCaseItem" -> {
                StandardCaseItemSyntax item = new StandardCaseItemSyntax(node);
                visitCaseItem(item.colon(), item.clause(), node);
            }
            case "DefaultCaseItem" -> {
                DefaultCaseItemSyntax item = new DefaultCaseItemSyntax(node);
                visitCaseItem(item.colon(), item.clause(), node);
            }
            case "PatternCaseItem" -> {
                PatternCaseItemSyntax item = new PatternCaseItemSyntax(node);
                visitCaseItem(item.colon(), statementNode(item.statement()), node);
            }
            default -> {
                ProceduralBlockSyntax block = new ProceduralBlockSyntax(node);
                visitHeader(block.keyword(), proceduralBody(block));
            }
        }
    }

    /**
     * The then-branch is checked against `if` and the else-branch against `else`. The `end`/`else`
     * layout is checked only when the then-branch is a begin/end block.
     */
    private void visitConditional(SyntaxNode node) {
        ConditionalStatementSyntax conditional = new ConditionalStatementSyntax(node);
        SyntaxNode thenStatement = statementNode(conditional.statement());
        visitHeader(conditional.ifKeyword(), thenStatement);
        ElseClauseSyntax elseClause = conditional.elseClause();
        // No `else`, or an `else` without a body, leaves nothing more to check.
        if (elseClause == null || elseClause.clause() == null) {
            return;
        }
        SyntaxNode elseStatement = elseClause.clause();
        visitHeader(elseClause.elseKeyword(), elseStatement);
        if (mode == Mode.PLACEMENT && isBlock(thenStatement)) {
            checkEndElse(thenStatement, elseClause);
        }
    }

    /**
     * The colon anchors `begin` placement and falls back to the whole item when absent. A null
     * anchor name makes `checkBlock` use `CASE_ITEM_BEGIN`.
     */
    private void visitCaseItem(@Nullable SyntaxNode colon, @Nullable SyntaxNode statement, SyntaxNode item) {
        if (statement == null) {
            return;
        }
        SyntaxNode anchor = colon == null ? item : colon;
        if (isBlock(statement)) {
            if (mode == Mode.PLACEMENT) {
                checkBlock(statement, anchor, null);
            }
            return;
        }
        if ("ConditionalStatement".equals(kind(statement))) {
            return;
        }
        // Here the whole case item must sit on one line, unlike headers, where the statement must
        // start on the keyword's line.
        if (mode == Mode.MANDATORY && !oneLine(item)) {
            sink.add(statement, MANDATORY);
        }
    }

    /**
     * Missing keyword or body means nothing to check.
     */
    private void visitHeader(@Nullable SyntaxNode keyword, @Nullable SyntaxNode statement) {
        if (keyword == null || statement == null) {
            return;
        }
        if (isBlock(statement)) {
            if (mode == Mode.PLACEMENT) {
                checkBlock(statement, keyword, keyword.spelling());
            }
            return;
        }
        // A nested `if` body is never flagged, so `else if` chains and `if (a) if (b)` need no
        // `begin`.
        if ("ConditionalStatement".equals(kind(statement))) {
            return;
        }
        // `if (a) x = 1;` on one line passes; with `x = 1;` on the next line, or a body spanning
        // two lines, the body is reported.
        if (mode == Mode.MANDATORY && !fitsWithHeader(keyword, statement)) {
            sink.add(statement, MANDATORY);
        }
    }

    /**
     * Anchor null names a case item; otherwise the keyword spelling goes into the message. Missing
     * positions for `begin` or the anchor silently skip the whole block.
     */
    private void checkBlock(SyntaxNode block, SyntaxNode anchor, @Nullable String anchorName) {
        BlockStatementSyntax syntax = new BlockStatementSyntax(block);
        SyntaxNode begin = syntax.begin();
        if (begin == null || begin.location() == null || anchor.location() == null) {
            return;
        }
        if (begin.location().line() != anchor.location().line()) {
            sink.add(begin, anchorName == null ? CASE_ITEM_BEGIN : "Move this begin onto the same line as \"" + anchorName + "\".");
        }
        SyntaxNode end = syntax.end();
        // -1 marks an unknown `end` position, which later suppresses the `END_STARTS_LINE` report.
        int endLine = -1;
        int endColumn = 0;
        if (end != null && end.location() != null) {
            endLine = end.location().line();
            endColumn = end.location().column();
        }
        NamedBlockClauseSyntax blockName = syntax.blockName();
        String label = null;
        if (blockName != null && blockName.name() != null) {
            label = blockName.name().spelling();
        }
        String[] allowed = label == null ? BEGIN_AND_COLON : new String[]{"begin", ":", label};
        // Bit 1: other tokens follow begin on its line; bit 2: other tokens precede end on its line.
        int flags = placementFlags(block, begin, allowed, endLine, endColumn, end);
        if ((flags & 1) != 0) {
            sink.add(begin, BEGIN_ENDS_LINE);
        }
        if (endLine >= 0 && (flags & 2) != 0) {
            sink.add(end, END_STARTS_LINE);
        }
    }

    /**
     * Prefers the token index. When the `end` position is unknown it passes a null `end`, so only
     * the `begin` side is examined.
     */
    private int placementFlags(SyntaxNode block, SyntaxNode begin, String[] allowed, int endLine, int endColumn,
            @Nullable SyntaxNode end) {
        if (tokens != null) {
            TokenIndex.Token beginToken = tokens.locate(begin);
            if (beginToken != null) {
                return indexedFlags(beginToken, allowed, endLine < 0 ? null : end);
            }
        }
        return block.lineTokenFlags(begin.location().line(), allowed, endLine, endColumn);
    }

    /**
     * Walks forward from `begin` over tokens on the same line and file. Any token outside
     * `allowed` sets bit 1. For `begin x = 1; end` on one line, `x` sets bit 1 and the later `end`
     * sets bit 2.
     */
    private int indexedFlags(TokenIndex.Token beginToken, String[] allowed, @Nullable SyntaxNode end) {
        int flags = 0;
        for (TokenIndex.Token cursor = tokens.neighbor(beginToken, 1);
                cursor != null && cursor.line() == beginToken.line() && sameFile(beginToken, cursor);
                cursor = tokens.neighbor(cursor, 1)) {
            if (!allowedOnBegin(cursor.text(), allowed)) {
                flags |= 1;
            }
        }
        if (end == null) {
            return flags;
        }
        TokenIndex.Token endToken = tokens.locate(end);
        if (endToken == null) {
            return flags;
        }
        // With `end` on another line, bit 2 is set only when an earlier token shares its line, as
        // in `x = 1; end`.
        if (beginToken.line() != endToken.line() || !sameFile(beginToken, endToken)) {
            TokenIndex.Token previous = tokens.neighbor(endToken, -1);
            if (previous != null && previous.line() == endToken.line() && sameFile(previous, endToken)
                    && previous.column() < endToken.column()) {
                flags |= 2;
            }
            return flags;
        }
        // On the same line as `begin`, bit 2 is set only when `end` lies to the right of `begin`.
        if (beginToken.column() >= endToken.column()) {
            return flags;
        }
        return flags | 2;
    }

    /**
     * Two null files count as the same file; exactly one null counts as different.
     */
    private static boolean sameFile(TokenIndex.Token left, TokenIndex.Token right) {
        if (left.file() != null && right.file() != null) {
            return left.file().equals(right.file());
        }
        return left.file() == right.file();
    }

    private static boolean allowedOnBegin(@Nullable String text, String[] allowed) {
        // A token without text never counts as allowed, so it sets bit 1.
        if (text == null) {
            return false;
        }
        for (String candidate : allowed) {
            if (text.equals(candidate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With a labelled `end`, `else` must move to the next line. Otherwise `end else begin` must
     * share one line, or `end else stmt` must keep `else` on the `end` line. For example, `end`
     * followed by `else begin` on the next line is reported as `END_ELSE_BEGIN`.
     */
    private void checkEndElse(SyntaxNode thenBlock, ElseClauseSyntax elseClause) {
        BlockStatementSyntax thenSyntax = new BlockStatementSyntax(thenBlock);
        SyntaxNode end = thenSyntax.end();
        SyntaxNode elseKeyword = elseClause.elseKeyword();
        // Unknown positions skip the check rather than report.
        if (end == null || end.location() == null || elseKeyword == null || elseKeyword.location() == null) {
            return;
        }
        int endLine = end.location().line();
        int elseLine = elseKeyword.location().line();
        if (thenSyntax.endBlockName() != null) {
            if (elseLine == endLine) {
                sink.add(elseKeyword, LABELED_ELSE);
            }
            return;
        }
        SyntaxNode elseStatement = elseClause.clause();
        if (isBlock(elseStatement)) {
            SyntaxNode begin = new BlockStatementSyntax(elseStatement).begin();
            // Reported when the `begin` position is unknown or any of the three keywords leaves
            // the shared line.
            if (begin == null || begin.location() == null || endLine != elseLine || elseLine != begin.location().line()) {
                sink.add(elseKeyword, END_ELSE_BEGIN);
            }
            return;
        }
        if (elseLine != endLine) {
            sink.add(elseKeyword, END_ELSE);
        }
    }

    /**
     * Strips one timing control, so for `always @(posedge clk) begin` the begin/end block is
     * checked against `always`. Only one level is removed.
     */
    private static @Nullable SyntaxNode proceduralBody(ProceduralBlockSyntax block) {
        if (block.statement() == null) {
            return null;
        }
        SyntaxNode statement = block.statement().node();
        if (statement != null && "TimingControlStatement".equals(kind(statement))) {
            TimingControlStatementSyntax timing = new TimingControlStatementSyntax(statement);
            return statementNode(timing.statement());
        }
        return statement;
    }

    private static @Nullable SyntaxNode statementNode(@Nullable StatementSyntax statement) {
        return statement == null ? null : statement.node();
    }

    /**
     * Only sequential `begin`/`end` blocks count; other block kinds are handled as plain
     * statements.
     */
    private static boolean isBlock(@Nullable SyntaxNode node) {
        return node != null && "SequentialBlockStatement".equals(kind(node));
    }

    /**
     * An unknown location counts as multi-line, so MANDATORY reports it.
     */
    private static boolean oneLine(SyntaxNode node) {
        LocationRange location = node.location();
        return location != null && location.line() == location.endLine();
    }

    /**
     * Needs the body to start on the header's line and end on that same line; an unknown location
     * fails.
     */
    private static boolean fitsWithHeader(SyntaxNode header, SyntaxNode statement) {
        LocationRange headerLocation = header.location();
        LocationRange statementLocation = statement.location();
        return headerLocation != null && statementLocation != null
                && headerLocation.line() == statementLocation.line()
                && statementLocation.line() == statementLocation.endLine();
    }

    /**
     * A null kind maps to an empty name that matches no case label.
     */
    private static String kind(SyntaxNode node) {
        return node.kind() == null ? "" : node.kind().toString();
    }

}
