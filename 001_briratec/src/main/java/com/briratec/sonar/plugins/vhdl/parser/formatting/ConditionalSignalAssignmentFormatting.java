/*
 * Reformats conditional signal assignments through two entry points that share the same token
 * helpers. reflow records whole-range edits built by join from the token ranges that tokensBetween
 * selects. collect works on lines that already hold one arm each: arms splits each arm into an Arm
 * by matching token texts against its collapsed source line, and the widest waveform and condition
 * give the padding. align then rebuilds each line from those widths. startsAlignedWaveform lets
 * callers spot the token that begins such a later arm.
 */
package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.ConditionalSignalAssignmentTree;
import com.briratec.sonar.plugins.vhdl.parser.ConditionalWaveformElementTree;
import com.briratec.sonar.plugins.vhdl.parser.ConditionalWaveformsTree;
import com.briratec.sonar.plugins.vhdl.parser.VhdlFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntUnaryOperator;

/**
 * Reflows conditional signal assignments with at least two waveforms.
 *
 * <p>An assignment written on a single line is re-spaced as a whole; one
 * written over several lines gets each arm joined onto its own line.
 * When every arm sits on its own line, the waveforms, {@code when}
 * conditions and {@code else} keywords of the arms are vertically
 * aligned.</p>
 */
public final class ConditionalSignalAssignmentFormatting {

    private ConditionalSignalAssignmentFormatting() {
    }

    /**
     * Returns early, leaving any edits already added, as soon as an arm has no usable first token.
     */
    static void reflow(ConditionalSignalAssignmentTree tree, String source, List<ParenthesisLayout.Edit> edits) {
        List<ConditionalWaveformElementTree> arms = tree.waveforms().waveformList();
        if (arms.size() < 2) {
            return;
        }
        if (onOneLine(tree)) {
            int start = tokenStart(tree);
            if (start < 0) {
                return;
            }
            // The one-line case takes tokens from the assignment tree itself, not from
            // statementRoot.
            join(tokensBetween(tree, start, Integer.MAX_VALUE), source, edits, false);
            return;
        }
        // Statement written over several lines: each arm is joined onto one
        // line, and every arm after the first starts on a line of its own.
        VhdlTree root = statementRoot(tree);
        for (int i = 0; i < arms.size(); i++) {
            // Each arm's range ends just before the next arm's first token. The first arm's range
            // starts at the root's first token, so tokens the parent statement holds before the
            // arm belong to it.
            int start = i == 0 ? tokenStart(root) : tokenStart(arms.get(i));
            int end = i + 1 < arms.size() ? tokenStart(arms.get(i + 1)) : Integer.MAX_VALUE;
            if (start < 0) {
                return;
            }
            join(tokensBetween(root, start, end), source, edits, i > 0);
        }
    }

    /**
     * Records alignment edits for an assignment whose arms each sit on a
     * line of their own. Lines that already hold an edit are kept.
     */
    static void collect(ConditionalSignalAssignmentTree tree, String source, LineEdits edits,
                        IntUnaryOperator padByLine) {
        // arms is null when some arm spans several lines, its tokens don't match its line text, or
        // two arms share a line. Nothing is recorded then.
        List<Arm> arms = arms(tree, source);
        if (arms == null) {
            return;
        }
        // waveStart is the first waveform's offset in its collapsed line plus what padByLine gives
        // for that line. All later arms are indented to this column.
        int waveStart = arms.get(0).waveformStart + padByLine.applyAsInt(arms.get(0).line);
        int waveWidth = 0;
        int whenWidth = 0;
        for (Arm arm : arms) {
            // Every arm counts toward the waveform width, but only arms with `when` count toward
            // the condition width. Waveforms "a", "bbb" and "cc" give a width of 3, and conditions
            // "x = 1" and "y" give 5.
            waveWidth = Math.max(waveWidth, arm.waveform.length());
            if (arm.whenText != null) {
                whenWidth = Math.max(whenWidth, arm.condition.length());
            }
        }
        int waveColumn = waveWidth;
        int whenColumn = whenWidth;
        for (Arm arm : arms) {
            edits.putIfAbsent(arm.line, line -> align(line, arm, waveStart, waveColumn, whenColumn));
        }
    }

    /**
     * True when the token is the first token of a conditional waveform
     * element other than the first one of its list.
     */
    static boolean startsAlignedWaveform(VhdlSyntaxToken token) {
        if (!(token instanceof VhdlInternalSyntaxToken internal)) {
            return false;
        }
        // Climbs to the nearest ancestor of kind CONDITIONAL_WAVEFORMS_ELEMENT. The token must
        // start at that element's first offset, and the element must not be the list's first
        // entry, compared by reference.
        VhdlTree element = token.parent();
        while (element != null && !element.is(VhdlTree.Kind.CONDITIONAL_WAVEFORMS_ELEMENT)) {
            element = element.parent();
        }
        return element instanceof ConditionalWaveformElementTree e
                && e.firstToken() instanceof VhdlInternalSyntaxToken first
                && first.fromIndex() == internal.fromIndex()
                && e.parent() instanceof ConditionalWaveformsTree waveforms
                && !waveforms.waveformList().isEmpty()
                && waveforms.waveformList().get(0) != e;
    }

    private static List<Arm> arms(ConditionalSignalAssignmentTree tree, String source) {
        List<ConditionalWaveformElementTree> list = tree.waveforms().waveformList();
        // Fewer than two waveforms means there is nothing to align.
        if (list.size() < 2) {
            return null;
        }
        VhdlTree root = statementRoot(tree);
        List<Arm> arms = new ArrayList<>();
        List<Integer> lines = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Arm arm = arm(root, list, i, source);
            if (arm == null) {
                return null;
            }
            lines.add(arm.line);
            arms.add(arm);
        }
        if (lines.stream().distinct().count() != lines.size()) {
            return null;
        }
        return arms;
    }

    private static Arm arm(VhdlTree root, List<ConditionalWaveformElementTree> list, int i, String source) {
        ConditionalWaveformElementTree element = list.get(i);
        if (!(element.firstToken() instanceof VhdlInternalSyntaxToken first)) {
            return null;
        }
        // Only direct child tokens are searched, so a `when` or `else` nested deeper in the arm is
        // not found here.
        VhdlInternalSyntaxToken when = childKeyword(element, "when");
        VhdlInternalSyntaxToken elseKeyword = childKeyword(element, "else");
        if ((when != null && when.line() != first.line())
                || (elseKeyword != null && elseKeyword.line() != first.line())) {
            return null; // the arm spreads over several lines
        }
        int start = i == 0 ? tokenStart(root) : first.fromIndex();
        int end = i + 1 < list.size() ? tokenStart(list.get(i + 1)) : Integer.MAX_VALUE;
        List<VhdlSyntaxToken> toks = tokensBetween(root, start, end);
        List<String> tokens = texts(toks);
        int wave = indexOf(toks, element.firstToken());
        int whenIndex = when == null ? -1 : indexOf(toks, when);
        int elseIndex = elseKeyword == null ? -1 : indexOf(toks, elseKeyword);
        if (wave < 0 || (when != null && whenIndex < 0) || (elseKeyword != null && elseIndex < 0)) {
            return null;
        }
        // The offsets in starts are relative to the collapsed line, not to the source. Tokens are
        // matched in order, with only spaces skipped between them.
        String line = collapsedLine(source, first);
        int[] starts = starts(line, tokens);
        if (starts == null) {
            return null; // the line text does not match the arm tokens
        }
        boolean semicolon = endsWithSemicolon(toks);
        // The waveform ends where `when` starts. Without `when`, it ends at the `;` if the range
        // ends with one, else at the end of the last token.
        int waveEnd = whenIndex >= 0 ? starts[whenIndex] : end(tokens, starts, semicolon);
        String waveform = line.substring(starts[wave], waveEnd).stripTrailing();
        String condition = "";
        if (whenIndex >= 0) {
            int condEnd = elseIndex >= 0 ? starts[elseIndex] : end(tokens, starts, semicolon);
            condition = line.substring(starts[whenIndex] + when.text().length(), condEnd).strip();
        }
        return new Arm(first.line(), tokens, wave, whenIndex, elseIndex, starts[wave], waveform, condition,
                when == null ? null : when.text(), elseKeyword == null ? null : elseKeyword.text(), semicolon,
                i == 0);
    }

    /**
     * The line text is decomposed again with the stored token texts, because the line handed in
     * may differ from the collapsed line used in arm. When the tokens no longer match, the line is
     * returned as is.
     */
    private static String align(String line, Arm a, int waveStart, int waveWidth, int whenWidth) {
        int[] starts = starts(line, a.tokens);
        if (starts == null) {
            return line;
        }
        int waveEnd = a.whenIndex >= 0 ? starts[a.whenIndex] : end(a.tokens, starts, a.semicolon);
        String waveform = line.substring(starts[a.waveIndex], waveEnd).stripTrailing();
        String condition = "";
        if (a.whenText != null) {
            int condStart = starts[a.whenIndex] + a.whenText.length();
            int condEnd = a.elseIndex >= 0 ? starts[a.elseIndex] : end(a.tokens, starts, a.semicolon);
            condition = line.substring(condStart, condEnd).strip();
        }
        StringBuilder out = new StringBuilder();
        if (a.first) {
            // The first arm keeps the text before its waveform as written.
            out.append(line, 0, starts[a.waveIndex]);
        } else {
            // Every other arm line starts under the first waveform.
            out.append(" ".repeat(waveStart));
        }
        out.append(waveform);
        if (a.whenText != null) {
            // Padding for waveform "a" at width 3 gives "a" plus two spaces, then " when ".
            // Condition "y" at width 5 gets four spaces before " else".
            out.append(" ".repeat(Math.max(0, waveWidth - waveform.length()))).append(' ').append(a.whenText).append(' ');
            out.append(condition);
            if (a.elseText != null) {
                out.append(" ".repeat(Math.max(0, whenWidth - condition.length()))).append(' ').append(a.elseText);
            }
        }
        if (a.semicolon) {
            out.append(';');
        }
        // A comment found outside string literals is kept, after one space, at the end of the
        // rebuilt line.
        String comment = trailingComment(line);
        if (!comment.isEmpty()) {
            out.append(' ').append(comment);
        }
        return out.toString();
    }

    /**
     * Expects tokens to hold at least one entry. For tokens ["c", ";"] at starts [0, 1], the end
     * is 1 with a semicolon and 2 without one.
     */
    private static int end(List<String> tokens, int[] starts, boolean semicolon) {
        return semicolon ? starts[tokens.size() - 1]
                : starts[tokens.size() - 1] + tokens.get(tokens.size() - 1).length();
    }

    /**
     * Takes the source line holding the token, ending at its first `\n` or `\r`, and strips
     * leading whitespace. offset is the stripped text's absolute source index: for "x\n  a" with
     * the token at 4, start is 2 and offset is 4.
     */
    private static String collapsedLine(String source, VhdlInternalSyntaxToken token) {
        int from = token.fromIndex();
        int start = from == 0 ? 0 : source.lastIndexOf('\n', from - 1) + 1;
        int end = from;
        while (end < source.length() && source.charAt(end) != '\n' && source.charAt(end) != '\r') {
            end++;
        }
        String raw = source.substring(start, end);
        String stripped = raw.stripLeading();
        int offset = start + raw.length() - stripped.length();
        // Without a root tree, only the spaces are collapsed.
        VhdlTree root = compilationUnit(token);
        return root == null ? VhdlFormatter.collapseSpaces(stripped) : VhdlFormatter.collapseLine(stripped, offset, root);
    }

    /**
     * Walks up parent links to the topmost tree, which is null only when the token has no parent.
     */
    private static VhdlTree compilationUnit(VhdlInternalSyntaxToken token) {
        VhdlTree tree = token.parent();
        while (tree != null && tree.parent() != null) {
            tree = tree.parent();
        }
        return tree;
    }

    /**
     * from and to cover the first token's start through the last token's end. With splitOnce, a
     * leading "\n" is added when non-blank text precedes from on its source line. At from 0, there
     * is nothing before it to check.
     */
    private static void join(List<VhdlSyntaxToken> tokens, String source, List<ParenthesisLayout.Edit> edits,
                             boolean splitOnce) {
        if (tokens.isEmpty()
                || !(tokens.get(0) instanceof VhdlInternalSyntaxToken first)
                || !(tokens.get(tokens.size() - 1) instanceof VhdlInternalSyntaxToken last)) {
            return;
        }
        int from = first.fromIndex();
        int to = last.fromIndex() + last.text().length();
        String replacement = JoinedLine.text(tokens);
        // Start on a new line when other text precedes the tokens on their line.
        if (splitOnce && from > 0) {
            int breakIndex = source.lastIndexOf('\n', from - 1);
            if (!source.substring(breakIndex + 1, from).isBlank()) {
                replacement = "\n" + replacement;
            }
        }
        if (!replacement.equals(source.substring(from, to))) {
            edits.add(new ParenthesisLayout.Edit(from, to, replacement));
        }
    }

    /**
     * Keeps internal, non-EOF tokens whose start lies in [from, to). It stops at the first token
     * at or past to, so it relies on allTokens listing tokens by increasing offset.
     */
    private static List<VhdlSyntaxToken> tokensBetween(VhdlTree tree, int from, int to) {
        List<VhdlSyntaxToken> result = new ArrayList<>();
        for (VhdlSyntaxToken token : tree.allTokens()) {
            if (token instanceof VhdlInternalSyntaxToken internal && !internal.isEOF()
                    && internal.fromIndex() >= from) {
                if (internal.fromIndex() >= to) {
                    break;
                }
                result.add(token);
            }
        }
        return result;
    }

    private static List<String> texts(List<VhdlSyntaxToken> tokens) {
        List<String> texts = new ArrayList<>();
        for (VhdlSyntaxToken token : tokens) {
            texts.add(token.text());
        }
        return texts;
    }

    private static int indexOf(List<VhdlSyntaxToken> tokens, VhdlSyntaxToken target) {
        if (!(target instanceof VhdlInternalSyntaxToken wanted)) {
            return -1;
        }
        for (int i = 0; i < tokens.size(); i++) {
            if (tokens.get(i) instanceof VhdlInternalSyntaxToken internal && internal.fromIndex() == wanted.fromIndex()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Skips only space characters between tokens. Returns null when any token text is not found
     * next, for example when a comment or tab sits between two tokens.
     */
    private static int[] starts(String line, List<String> tokens) {
        int[] starts = new int[tokens.size()];
        int index = 0;
        for (int i = 0; i < tokens.size(); i++) {
            while (index < line.length() && line.charAt(index) == ' ') {
                index++;
            }
            String token = tokens.get(i);
            if (index >= line.length() || !line.startsWith(token, index)) {
                return null;
            }
            starts[i] = index;
            index += token.length();
        }
        return starts;
    }

    /**
     * Tracks double-quoted strings, where "" inside a string is an escaped quote. For `x <=
     * "a--b"; -- c` this returns "-- c", not the dashes inside the string.
     */
    private static String trailingComment(String line) {
        boolean inString = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            char next = i + 1 < line.length() ? line.charAt(i + 1) : '\0';
            if (inString) {
                if (c == '"') {
                    if (next == '"') {
                        i++;
                    } else {
                        inString = false;
                    }
                }
            } else if (c == '"') {
                inString = true;
            } else if ((c == '-' && next == '-') || (c == '/' && next == '*')) {
                return line.substring(i).strip();
            }
        }
        return "";
    }

    private static boolean endsWithSemicolon(List<VhdlSyntaxToken> tokens) {
        return !tokens.isEmpty() && ";".equals(tokens.get(tokens.size() - 1).text());
    }

    /**
     * The first direct child token whose text matches, ignoring case. Trees that are not TreeImpl
     * yield null.
     */
    private static VhdlInternalSyntaxToken childKeyword(VhdlTree tree, String keyword) {
        if (!(tree instanceof TreeImpl impl)) {
            return null;
        }
        for (VhdlTree child : impl.getChildren()) {
            if (child instanceof VhdlInternalSyntaxToken token && keyword.equalsIgnoreCase(token.text())) {
                return token;
            }
        }
        return null;
    }

    private static boolean onOneLine(ConditionalSignalAssignmentTree tree) {
        return tree.firstToken() instanceof VhdlInternalSyntaxToken first
                && tree.lastToken() instanceof VhdlInternalSyntaxToken last
                && first.line() == last.line();
    }

    /**
     * Uses the parent when it is a concurrent signal assignment statement, so that ranges start at
     * that statement's first token.
     */
    private static VhdlTree statementRoot(ConditionalSignalAssignmentTree tree) {
        VhdlTree parent = tree.parent();
        return parent != null && parent.is(VhdlTree.Kind.CONCURRENT_SIGNAL_ASSIGNMENT_STATEMENT) ? parent : tree;
    }

    /**
     * -1 stands for no usable start: a missing, non-internal or EOF first token. Callers stop on
     * it.
     */
    private static int tokenStart(VhdlTree tree) {
        return tree.firstToken() instanceof VhdlInternalSyntaxToken token && !token.isEOF() ? token.fromIndex() : -1;
    }

    /** A {@code when ... else} arm, decomposed at token boundaries. */
    private record Arm(int line, List<String> tokens, int waveIndex, int whenIndex, int elseIndex,
                       int waveformStart, String waveform, String condition, String whenText,
                       String elseText, boolean semicolon, boolean first) {
    }
}
