/*
 * Stand-in for the native slang front end (liblinty-slang): one piece of leading trivia of a token
 * (whitespace, end of line, comment, directive or skipped tokens), as slang attaches it.
 */
package com.briratec.slang.stub;

import java.io.File;
import java.util.List;

final class SvTrivia {
    // Ordinals of slang's TriviaKind, as SyntaxNode.TriviaKind lists them
    static final int WHITESPACE = 1;
    static final int END_OF_LINE = 2;
    static final int LINE_COMMENT = 3;
    static final int BLOCK_COMMENT = 4;
    static final int SKIPPED_TOKENS = 6;
    static final int DIRECTIVE = 8;

    final int kind;
    final String raw;
    final File file;
    final int line;
    final int col;
    final int endLine;
    final int endCol;
    boolean preprocessed;
    /** Directive node of directive trivia. */
    SvNode syntax;
    /** Tokens of skipped-tokens trivia. */
    List<SvNode> skipped;

    SvTrivia(int kind, String raw, File file, int line, int col, int endLine, int endCol) {
        this.kind = kind;
        this.raw = raw;
        this.file = file;
        this.line = line;
        this.col = col;
        this.endLine = endLine;
        this.endCol = endCol;
    }
}
