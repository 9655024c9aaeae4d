/*
 * Stand-in for the native slang front end (liblinty-slang): splits SystemVerilog source text into
 * tokens and trivia pieces with 1-based lines and columns (end column exclusive).
 */
package com.briratec.slang.stub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class SvLexer {
    // Piece types
    static final int WS = 0;
    static final int EOL = 1;
    static final int LINE_COMMENT = 2;
    static final int BLOCK_COMMENT = 3;
    static final int LINE_CONTINUATION = 4;
    static final int TOKEN = 5;

    // Token classes
    static final int IDENT = 1;
    static final int SYSTEM_IDENT = 2;
    static final int INT = 3;
    static final int REAL = 4;
    static final int TIME = 5;
    static final int BASE = 6;
    static final int DIGITS = 7;
    static final int UNBASED = 8;
    static final int STRING = 9;
    static final int OP = 10;
    static final int DIRECTIVE = 11;
    static final int UNKNOWN = 12;
    static final int EOF = 13;

    private static final String[] OPERATORS = {
        "<<<=", ">>>=",
        "===", "!==", "==?", "!=?", "<<<", ">>>", "<<=", ">>=", "<->", "|->", "|=>",
        "**", "==", "!=", "<=", ">=", "&&", "||", "<<", ">>", "~&", "~|", "~^", "^~", "++", "--", "+=", "-=",
        "*=", "/=", "%=", "&=", "|=", "^=", "->", "::", "+:", "-:", ".*", "##", "'{",
        "+", "-", "*", "/", "%", "=", "<", ">", "!", "~", "&", "|", "^", "?", ":", ";", ",", ".", "(", ")",
        "[", "]", "{", "}", "#", "@", "$", "'"
    };

    /** A piece of source: trivia or token. */
    static final class Piece {
        final int type;
        final int tk;
        final String text;
        final File file;
        final int line;
        final int col;
        final int endLine;
        final int endCol;

        Piece(int type, int tk, String text, File file, int line, int col, int endLine, int endCol) {
            this.type = type;
            this.tk = tk;
            this.text = text;
            this.file = file;
            this.line = line;
            this.col = col;
            this.endLine = endLine;
            this.endCol = endCol;
        }

        boolean isToken() {
            return type == TOKEN;
        }

        boolean is(String s) {
            return type == TOKEN && text.equals(s);
        }
    }

    private final String s;
    private final File file;
    private final Session session;
    private int pos;
    private int line = 1;
    private int col = 1;
    private boolean afterBase;

    SvLexer(String source, File file, Session session) {
        this.s = source;
        this.file = file;
        this.session = session;
    }

    List<Piece> lex() {
        List<Piece> out = new ArrayList<>();
        while (pos < s.length()) {
            out.add(next());
        }
        return out;
    }

    /** Line and column just after the last character. */
    int[] end() {
        return new int[] {line, col};
    }

    private char at(int i) {
        return i < s.length() ? s.charAt(i) : '\0';
    }

    private Piece piece(int type, int tk, int start, int startLine, int startCol) {
        return new Piece(type, tk, s.substring(start, pos), file, startLine, startCol, line, col);
    }

    private void advance() {
        if (s.charAt(pos) == '\n') {
            line++;
            col = 1;
        } else {
            col++;
        }
        pos++;
    }

    private void advanceWhile(java.util.function.IntPredicate p) {
        while (pos < s.length() && p.test(s.charAt(pos))) {
            advance();
        }
    }

    private static boolean identStart(int c) {
        return Character.isLetter(c) || c == '_';
    }

    private static boolean identPart(int c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$';
    }

    private Piece next() {
        int start = pos;
        int sl = line;
        int sc = col;
        char c = s.charAt(pos);
        if (c == '\n' || c == '\r') {
            if (c == '\r' && at(pos + 1) == '\n') {
                advance();
            }
            advance();
            return piece(EOL, 0, start, sl, sc);
        }
        if (c == ' ' || c == '\t' || c == '\f' || c == '\u000B') {
            advanceWhile(ch -> ch == ' ' || ch == '\t' || ch == '\f' || ch == '\u000B');
            return piece(WS, 0, start, sl, sc);
        }
        if (c == '\\' && (at(pos + 1) == '\n' || (at(pos + 1) == '\r' && at(pos + 2) == '\n'))) {
            advance();
            if (s.charAt(pos) == '\r') {
                advance();
            }
            advance();
            return piece(LINE_CONTINUATION, 0, start, sl, sc);
        }
        if (c == '/' && at(pos + 1) == '/') {
            advanceWhile(ch -> ch != '\n' && ch != '\r');
            return piece(LINE_COMMENT, 0, start, sl, sc);
        }
        if (c == '/' && at(pos + 1) == '*') {
            advance();
            advance();
            while (pos < s.length() && !(s.charAt(pos) == '*' && at(pos + 1) == '/')) {
                advance();
            }
            if (pos < s.length()) {
                advance();
                advance();
            } else {
                session.error("Lexer", "UnterminatedBlockComment", "block comment unclosed at end of file", file, sl,
                        sc, sl, sc + 2);
            }
            return piece(BLOCK_COMMENT, 0, start, sl, sc);
        }
        boolean vectorDigits = afterBase;
        afterBase = false;
        if (vectorDigits && (Character.isLetterOrDigit(c) || c == '?' || c == '_')) {
            advanceWhile(ch -> Character.isLetterOrDigit(ch) || ch == '?' || ch == '_');
            return piece(TOKEN, DIGITS, start, sl, sc);
        }
        if (identStart(c)) {
            advanceWhile(SvLexer::identPart);
            return piece(TOKEN, IDENT, start, sl, sc);
        }
        if (c == '\\') {
            advanceWhile(ch -> !Character.isWhitespace(ch));
            return piece(TOKEN, IDENT, start, sl, sc);
        }
        if (c == '$' && identPart(at(pos + 1))) {
            advance();
            advanceWhile(SvLexer::identPart);
            return piece(TOKEN, SYSTEM_IDENT, start, sl, sc);
        }
        if (c == '`') {
            advance();
            if (at(pos) == '`' || at(pos) == '"') {
                advance();
                return piece(TOKEN, OP, start, sl, sc);
            }
            if (at(pos) == '\\' && at(pos + 1) == '`' && at(pos + 2) == '"') {
                advance();
                advance();
                advance();
                return piece(TOKEN, OP, start, sl, sc);
            }
            advanceWhile(SvLexer::identPart);
            return piece(TOKEN, DIRECTIVE, start, sl, sc);
        }
        if (c == '"') {
            advance();
            while (pos < s.length() && s.charAt(pos) != '"' && s.charAt(pos) != '\n' && s.charAt(pos) != '\r') {
                if (s.charAt(pos) == '\\' && pos + 1 < s.length()) {
                    advance();
                }
                advance();
            }
            if (at(pos) == '"') {
                advance();
            } else {
                session.error("Lexer", "ExpectedClosingQuote", "missing closing quote", file, sl, sc, line, col);
            }
            return piece(TOKEN, STRING, start, sl, sc);
        }
        if (Character.isDigit(c)) {
            return number(start, sl, sc);
        }
        if (c == '\'') {
            char n = at(pos + 1);
            int baseAt = (n == 's' || n == 'S') ? pos + 2 : pos + 1;
            if ("bBoOdDhH".indexOf(at(baseAt)) >= 0 && at(baseAt) != '\0') {
                while (pos <= baseAt) {
                    advance();
                }
                afterBase = true;
                return piece(TOKEN, BASE, start, sl, sc);
            }
            if ("01xXzZ".indexOf(n) >= 0 && n != '\0' && !identPart(at(pos + 2))) {
                advance();
                advance();
                return piece(TOKEN, UNBASED, start, sl, sc);
            }
        }
        for (String op : OPERATORS) {
            if (s.startsWith(op, pos)) {
                for (int i = 0; i < op.length(); i++) {
                    advance();
                }
                return piece(TOKEN, OP, start, sl, sc);
            }
        }
        advance();
        return piece(TOKEN, UNKNOWN, start, sl, sc);
    }

    private Piece number(int start, int sl, int sc) {
        advanceWhile(ch -> Character.isDigit(ch) || ch == '_');
        int tk = INT;
        if (at(pos) == '.' && Character.isDigit(at(pos + 1))) {
            advance();
            advanceWhile(ch -> Character.isDigit(ch) || ch == '_');
            tk = REAL;
        }
        boolean signedExponent = (at(pos + 1) == '+' || at(pos + 1) == '-') && Character.isDigit(at(pos + 2));
        if ((at(pos) == 'e' || at(pos) == 'E') && (Character.isDigit(at(pos + 1)) || signedExponent)) {
            advance();
            advance();
            advanceWhile(ch -> Character.isDigit(ch) || ch == '_');
            tk = REAL;
        }
        for (String unit : new String[] {"ms", "us", "ns", "ps", "fs", "s"}) {
            if (s.startsWith(unit, pos) && !identPart(at(pos + unit.length()))) {
                for (int i = 0; i < unit.length(); i++) {
                    advance();
                }
                return piece(TOKEN, TIME, start, sl, sc);
            }
        }
        return piece(TOKEN, tk, start, sl, sc);
    }
}
