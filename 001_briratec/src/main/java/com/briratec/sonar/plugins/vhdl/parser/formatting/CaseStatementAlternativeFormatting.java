/*
 * Pulls a case alternative's `=>` back onto the line that holds its last choice. reflow takes the
 * choice list, or the range when there is none, and asks arrow for the first `=>` after the
 * choices' last token. When the two tokens sit on different lines, it records one edit that swaps
 * the gap and the arrow for " =>" plus the comments found in that gap.
 */
package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.CaseStatementAlternativeTree;

import java.util.List;

public final class CaseStatementAlternativeFormatting {

    private CaseStatementAlternativeFormatting() {
    }

    /**
     * No edit is recorded when there is no last choice token or no arrow, when the arrow already
     * shares that line, or when the rebuilt text matches the source, so running this again adds
     * nothing.
     */
    static void reflow(CaseStatementAlternativeTree tree, String source, List<ParenthesisLayout.Edit> edits) {
        VhdlTree choices = tree.choices() != null ? tree.choices() : tree.range();
        if (!(choices != null && choices.lastToken() instanceof VhdlInternalSyntaxToken last)) {
            return;
        }
        VhdlInternalSyntaxToken arrow = arrow(tree, last);
        if (arrow == null || last.line() == arrow.line()) {
            return;
        }
        // The edit runs from just past the last choice to just past the arrow. With "a\n  -- x\n
        // =>" the gap is "\n  -- x\n  ", so the new text is " =>\n-- x" and the comment ends up
        // below the arrow.
        int fromIndex = last.fromIndex() + last.text().length();
        int arrowIndex = arrow.fromIndex() + arrow.text().length();
        String replacement = " =>" + comments(source.substring(fromIndex, arrow.fromIndex()));
        if (!replacement.equals(source.substring(fromIndex, arrowIndex))) {
            edits.add(new ParenthesisLayout.Edit(fromIndex, arrowIndex, replacement));
        }
    }

    /**
     * Tokens are compared by start offset. Every token up to and including the last choice is
     * skipped, and null means no `=>` follows.
     */
    private static VhdlInternalSyntaxToken arrow(CaseStatementAlternativeTree tree, VhdlInternalSyntaxToken last) {
        boolean passedChoices = false;
        for (VhdlSyntaxToken token : tree.allTokens()) {
            if (!(token instanceof VhdlInternalSyntaxToken internal) || internal.isEOF()) {
                continue;
            }
            if (!passedChoices) {
                if (internal.fromIndex() == last.fromIndex()) {
                    passedChoices = true;
                }
                continue;
            }
            if ("=>".equals(internal.text())) {
                return internal;
            }
        }
        return null;
    }

    private static String comments(String source) {
        String normalized = source.replace("\r\n", "\n").replace('\r', '\n');
        String[] lines = normalized.split("\n", -1);
        StringBuilder comments = new StringBuilder();
        boolean blockComment = false;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            String comment;
            if (blockComment) {
                comment = line.strip();
                blockComment = !comment.contains("*/");
            } else {
                comment = inlineComment(line);
                blockComment = comment.startsWith("/*") && !comment.contains("*/");
            }
            if (!comment.isEmpty()) {
                comments.append(i == 0 ? ' ' : '\n').append(comment);
            }
        }
        return comments.toString();
    }

    private static String inlineComment(String line) {
        int lineComment = line.indexOf("--");
        int blockComment = line.indexOf("/*");
        int index = lineComment;
        if (blockComment >= 0 && (index < 0 || blockComment < index)) {
            index = blockComment;
        }
        return index < 0 ? "" : line.substring(index).strip();
    }
}
