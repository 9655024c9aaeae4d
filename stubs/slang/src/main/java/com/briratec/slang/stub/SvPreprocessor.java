/*
 * Stand-in for the native slang front end (liblinty-slang): a light preprocessor. Directives become
 * directive trivia of the following token (slang's DefineDirective, IfDefDirective, IncludeDirective,
 * MacroUsage ...); `ifdef branches are chosen, disabled text kept as disabledTokens; macros are
 * expanded and included files read, their tokens marked preprocessed and placed at the usage site.
 */
package com.briratec.slang.stub;

import com.briratec.slang.stub.SvLexer.Piece;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * Turns one source text into the token list of its compilation unit, ending with an EOF token.
 * Pieces from SvLexer go through process: trivia collects in pending, directives become directive
 * trivia carried by the next emitted token, and other tokens are emitted with whatever trivia is
 * pending. Macro expansions, included files and the values of `__FILE__`/`__LINE__` are processed
 * as nested sources. Tokens from these nested sources take the range of the usage in the main file
 * and are marked preprocessed.
 */
final class SvPreprocessor {
    /**
     * One fixed limit of 32 caps nesting for both includes and macro expansions, whereas slang
     * takes its include depth limit from its preprocessor options.
     */
    private static final int MAX_DEPTH = 32;

    /** A macro: formals are null for an object-like macro. */
    static final class Macro {
        final List<String> formals;
        final List<List<Piece>> defaults;
        final List<Piece> body;

        Macro(List<String> formals, List<List<Piece>> defaults, List<Piece> body) {
            this.formals = formals;
            this.defaults = defaults;
            this.body = body;
        }
    }

    /** A stream of pieces; origin is the range in the main file that preprocessed tokens take. */
    private static final class Src {
        final List<Piece> pieces;
        final int[] origin;
        final int depth;
        final Deque<boolean[]> conds = new ArrayDeque<>();
        final Deque<Piece> condStarts = new ArrayDeque<>();
        int i;

        Src(List<Piece> pieces, int[] origin, int depth) {
            this.pieces = pieces;
            this.origin = origin;
            this.depth = depth;
        }

        boolean more() {
            return i < pieces.size();
        }

        Piece peek() {
            return pieces.get(i);
        }
    }

    /** The tokens of one directive line, each with the trivia pieces before it. */
    private final class Line {
        final List<Piece> toks = new ArrayList<>();
        final List<List<Piece>> lead = new ArrayList<>();
        final Src src;
        int next;

        Line(Src src) {
            this.src = src;
        }

        boolean has() {
            return next < toks.size();
        }

        Piece peek() {
            return toks.get(next);
        }

        SvNode take() {
            SvNode t = directiveToken(toks.get(next), lead.get(next), src);
            next++;
            return t;
        }

        SvNode takeOrEmpty() {
            return has() ? take() : empty(src);
        }

        SvNode rest() {
            List<SvNode> tokens = new ArrayList<>();
            while (has()) {
                tokens.add(take());
            }
            return SvNode.list(session.registry, SvNode.TOKEN_LIST, tokens);
        }
    }

    private final Session session;
    private final File mainFile;
    private final List<SvNode> out = new ArrayList<>();
    private List<SvTrivia> pending = new ArrayList<>();
    private Piece lastDirective;

    SvPreprocessor(Session session, File mainFile) {
        this.session = session;
        this.mainFile = mainFile;
    }

    static List<Piece> lexText(String text, File file, Session session) {
        return new SvLexer(text, file, session).lex();
    }

    /** Preprocesses a source file into the token stream of its compilation unit, ending with EOF. */
    List<SvNode> run(String text) {
        SvLexer lexer = new SvLexer(text, mainFile, session);
        List<Piece> pieces = lexer.lex();
        process(new Src(pieces, null, 0));
        int[] end = lexer.end();
        SvNode eof = SvNode.token(session.registry, SvLexer.EOF, "", mainFile, end[0], end[1], end[0], end[1]);
        eof.eof = true;
        eof.trivia = pending;
        pending = new ArrayList<>();
        out.add(eof);
        return out;
    }

    private void process(Src src) {
        while (src.more()) {
            Piece pc = src.peek();
            src.i++;
            if (!pc.isToken()) {
                pending.add(trivia(pc, src));
            } else if (pc.tk == SvLexer.DIRECTIVE) {
                directive(pc, src);
            } else {
                emit(pc, src);
            }
        }
        if (!src.conds.isEmpty()) {
            Piece start = src.condStarts.peek();
            session.error("Preprocessor", "MissingEndIfDirective", "missing `endif directive", start.file, start.line,
                    start.col, start.endLine, start.endCol);
        }
    }

    private void emit(Piece pc, Src src) {
        SvNode t;
        if (src.origin == null) {
            t = SvNode.token(session.registry, pc.tk, pc.text, pc.file, pc.line, pc.col, pc.endLine, pc.endCol);
        } else {
            int[] o = src.origin;
            t = SvNode.token(session.registry, pc.tk, pc.text, mainFile, o[0], o[1], o[2], o[3]);
            t.preprocessed = true;
        }
        t.trivia = pending;
        pending = new ArrayList<>();
        out.add(t);
    }

    private SvTrivia trivia(Piece pc, Src src) {
        int kind = switch (pc.type) {
            case SvLexer.EOL, SvLexer.LINE_CONTINUATION -> SvTrivia.END_OF_LINE;
            case SvLexer.LINE_COMMENT -> SvTrivia.LINE_COMMENT;
            case SvLexer.BLOCK_COMMENT -> SvTrivia.BLOCK_COMMENT;
            default -> SvTrivia.WHITESPACE;
        };
        SvTrivia t = new SvTrivia(kind, pc.text, pc.file, pc.line, pc.col, pc.endLine, pc.endCol);
        t.preprocessed = src.origin != null;
        return t;
    }

    private SvNode directiveToken(Piece pc, List<Piece> lead, Src src) {
        SvNode t = SvNode.token(session.registry, pc.tk, pc.text, pc.file, pc.line, pc.col, pc.endLine, pc.endCol);
        for (Piece p : lead) {
            t.trivia.add(trivia(p, src));
        }
        t.preprocessed = src.origin != null;
        return t;
    }

    private SvNode empty(Src src) {
        Piece last = lastDirective;
        SvNode t = SvNode.token(session.registry, 0, "", last.file, last.endLine, last.endCol, last.endLine,
                last.endCol);
        t.preprocessed = src.origin != null;
        return t;
    }

    /** Tokens up to the end of the line (continued lines included); trailing trivia stays in the stream. */
    private Line readLine(Src src) {
        Line line = new Line(src);
        List<Piece> lead = new ArrayList<>();
        int afterLast = src.i;
        while (src.more() && src.peek().type != SvLexer.EOL) {
            Piece pc = src.peek();
            src.i++;
            if (pc.isToken()) {
                line.toks.add(pc);
                line.lead.add(lead);
                lead = new ArrayList<>();
                afterLast = src.i;
            } else {
                lead.add(pc);
                if (pc.type == SvLexer.LINE_COMMENT) {
                    break;
                }
            }
        }
        src.i = afterLast;
        return line;
    }

    private void addDirective(SvNode node, Src src) {
        List<SvNode> tokens = node.realTokens();
        SvNode first = tokens.get(0);
        SvNode last = tokens.get(tokens.size() - 1);
        SvTrivia t = new SvTrivia(SvTrivia.DIRECTIVE, Session.text(node, true, true, true, true, false), first.file,
                first.line, first.col, last.endLine, last.endCol);
        t.syntax = node;
        t.preprocessed = src.origin != null;
        pending.add(t);
    }

    private SvNode node(String kind, Object... fields) {
        return SvNode.node(session.registry, kind, fields);
    }

    private void directive(Piece pc, Src src) {
        lastDirective = pc;
        String name = pc.text;
        SvNode dir = directiveToken(pc, List.of(), src);
        switch (name) {
            case "`define" -> define(dir, src);
            case "`undef" -> {
                Line line = readLine(src);
                SvNode macro = line.takeOrEmpty();
                session.macros.remove(macro.raw);
                addDirective(node("UndefDirective", "directive", dir, "name", macro), src);
            }
            case "`ifdef", "`ifndef" -> {
                Line line = readLine(src);
                SvNode macro = line.takeOrEmpty();
                boolean taken = session.macros.containsKey(macro.raw) == name.equals("`ifdef");
                src.conds.push(new boolean[] {taken});
                src.condStarts.push(pc);
                branch(name.equals("`ifdef") ? "IfDefDirective" : "IfNDefDirective", dir, macro, taken, src);
            }
            case "`elsif", "`else" -> {
                SvNode macro = name.equals("`elsif") ? readLine(src).takeOrEmpty() : null;
                if (src.conds.isEmpty()) {
                    unexpectedConditional(pc);
                    addDirective(macro == null
                            ? node("ElseDirective", "directive", dir, "disabledTokens", tokenList())
                            : node("ElsIfDirective", "directive", dir, "name", macro, "disabledTokens", tokenList()),
                            src);
                    return;
                }
                boolean[] cond = src.conds.peek();
                boolean taken = !cond[0] && (macro == null || session.macros.containsKey(macro.raw));
                cond[0] |= taken;
                if (macro == null) {
                    SvNode disabled = taken ? tokenList() : tokenList(skipDisabled(src));
                    addDirective(node("ElseDirective", "directive", dir, "disabledTokens", disabled), src);
                } else {
                    branch("ElsIfDirective", dir, macro, taken, src);
                }
            }
            case "`endif" -> {
                if (src.conds.isEmpty()) {
                    unexpectedConditional(pc);
                } else {
                    src.conds.pop();
                    src.condStarts.pop();
                }
                addDirective(node("EndIfDirective", "directive", dir, "disabledTokens", tokenList()), src);
            }
            case "`include" -> include(dir, src);
            // The time scale is only recorded as a directive here, while slang also keeps it as
            // the active time scale for later design elements.
            case "`timescale" -> {
                Line line = readLine(src);
                addDirective(node("TimeScaleDirective", "directive", dir, "timeUnit", line.takeOrEmpty(), "slash",
                        line.takeOrEmpty(), "timePrecision", line.takeOrEmpty()), src);
            }
            // The net type is only recorded here, while slang keeps it as the default net type for
            // the code that follows.
            case "`default_nettype" -> addDirective(
                    node("DefaultNetTypeDirective", "directive", dir, "netType", readLine(src).takeOrEmpty()), src);
            case "`unconnected_drive" -> addDirective(
                    node("UnconnectedDriveDirective", "directive", dir, "strength", readLine(src).takeOrEmpty()), src);
            // Only the directive node is built here and the keyword set stays unchanged, whereas
            // slang switches the keywords recognized in the text that follows.
            case "`begin_keywords" -> addDirective(node("BeginKeywordsDirective", "directive", dir,
                    "versionSpecifier", readLine(src).takeOrEmpty()), src);
            // Positions of later tokens keep their real lines and file here, whereas slang applies
            // the given line number and file name to later locations.
            case "`line" -> {
                Line line = readLine(src);
                addDirective(node("LineDirective", "directive", dir, "lineNumber", line.takeOrEmpty(), "fileName",
                        line.takeOrEmpty(), "level", line.takeOrEmpty()), src);
            }
            case "`pragma" -> {
                Line line = readLine(src);
                addDirective(node("PragmaDirective", "directive", dir, "name", line.takeOrEmpty(), "args",
                        line.rest()), src);
            }
            case "`resetall" -> addDirective(node("ResetAllDirective", "directive", dir), src);
            case "`celldefine" -> addDirective(node("CellDefineDirective", "directive", dir), src);
            case "`endcelldefine" -> addDirective(node("EndCellDefineDirective", "directive", dir), src);
            case "`nounconnected_drive" -> addDirective(node("NoUnconnectedDriveDirective", "directive", dir), src);
            case "`undefineall" -> {
                session.macros.clear();
                addDirective(node("UndefineAllDirective", "directive", dir), src);
            }
            case "`end_keywords" -> addDirective(node("EndKeywordsDirective", "directive", dir), src);
            case "`__FILE__", "`__LINE__" -> {
                addDirective(node("MacroUsage", "directive", dir, "args", null), src);
                String value = name.equals("`__LINE__") ? Integer.toString(pc.line)
                        : "\"" + pc.file.getPath().replace("\\", "\\\\") + "\"";
                int[] range = src.origin != null ? src.origin : new int[] {pc.line, pc.col, pc.endLine, pc.endCol};
                Piece valuePiece = new Piece(SvLexer.TOKEN, name.equals("`__LINE__") ? SvLexer.INT : SvLexer.STRING, value,
                        pc.file, pc.line, pc.col, pc.endLine, pc.endCol);
                process(new Src(List.of(valuePiece), range, src.depth + 1));
            }
            default -> macroUsage(pc, dir, src);
        }
    }

    private void unexpectedConditional(Piece pc) {
        session.error("Preprocessor", "UnexpectedConditionalDirective", "unexpected conditional directive", pc.file,
                pc.line, pc.col, pc.endLine, pc.endCol);
    }

    private SvNode tokenList() {
        return tokenList(List.of());
    }

    private SvNode tokenList(List<SvNode> tokens) {
        return SvNode.list(session.registry, SvNode.TOKEN_LIST, tokens);
    }

    private void branch(String kind, SvNode dir, SvNode macro, boolean taken, Src src) {
        SvNode disabled = taken ? tokenList() : tokenList(skipDisabled(src));
        addDirective(node(kind, "directive", dir, "name", macro, "disabledTokens", disabled), src);
    }

    /** Tokens of a disabled branch, up to the `else, `elsif or `endif that closes it. */
    private List<SvNode> skipDisabled(Src src) {
        List<SvNode> tokens = new ArrayList<>();
        List<Piece> lead = new ArrayList<>();
        int depth = 0;
        int afterLast = src.i;
        while (src.more()) {
            Piece pc = src.peek();
            if (pc.isToken() && pc.tk == SvLexer.DIRECTIVE) {
                String name = pc.text;
                if (depth == 0 && (name.equals("`else") || name.equals("`elsif") || name.equals("`endif"))) {
                    break;
                }
                if (name.equals("`ifdef") || name.equals("`ifndef")) {
                    depth++;
                } else if (name.equals("`endif")) {
                    depth--;
                }
            }
            src.i++;
            if (pc.isToken()) {
                tokens.add(directiveToken(pc, lead, src));
                lead = new ArrayList<>();
                afterLast = src.i;
            } else {
                lead.add(pc);
            }
        }
        src.i = afterLast;
        return tokens;
    }

    private void define(SvNode dir, Src src) {
        Line line = readLine(src);
        SvNode name = line.takeOrEmpty();
        SvNode formalArguments = null;
        List<String> formals = null;
        List<List<Piece>> defaults = new ArrayList<>();
        if (line.has() && line.peek().is("(") && line.lead.get(line.next).isEmpty()) {
            formals = new ArrayList<>();
            SvNode open = line.take();
            List<SvNode> args = new ArrayList<>();
            while (line.has() && !line.peek().is(")")) {
                if (line.peek().is(",")) {
                    args.add(line.take());
                    continue;
                }
                SvNode formal = line.take();
                formals.add(formal.raw);
                SvNode defaultValue = null;
                List<Piece> defaultPieces = null;
                if (line.has() && line.peek().is("=")) {
                    SvNode equals = line.take();
                    List<SvNode> tokens = new ArrayList<>();
                    defaultPieces = new ArrayList<>();
                    int nesting = 0;
                    while (line.has() && !(nesting == 0 && (line.peek().is(",") || line.peek().is(")")))) {
                        Piece p = line.peek();
                        nesting += nesting(p);
                        if (!tokens.isEmpty()) {
                            defaultPieces.addAll(line.lead.get(line.next));
                        }
                        defaultPieces.add(p);
                        tokens.add(line.take());
                    }
                    defaultValue = node("MacroArgumentDefault", "equals", equals, "tokens", tokenList(tokens));
                }
                defaults.add(defaultPieces);
                args.add(node("MacroFormalArgument", "name", formal, "defaultValue", defaultValue));
            }
            SvNode close = line.takeOrEmpty();
            formalArguments = node("MacroFormalArgumentList", "openParen", open, "args",
                    SvNode.list(session.registry, SvNode.SEPARATED_LIST, args), "closeParen", close);
        }
        List<Piece> body = new ArrayList<>();
        for (int k = line.next; k < line.toks.size(); k++) {
            if (k > line.next) {
                body.addAll(line.lead.get(k));
            }
            body.add(line.toks.get(k));
        }
        SvNode bodyTokens = line.rest();
        if (!name.raw.isEmpty()) {
            session.macros.put(name.raw, new Macro(formals, defaults, body));
        }
        addDirective(node("DefineDirective", "directive", dir, "name", name, "formalArguments", formalArguments,
                "body", bodyTokens), src);
    }

    private void include(SvNode dir, Src src) {
        Line line = readLine(src);
        SvNode fileName;
        String path;
        if (line.has() && line.peek().is("<")) {
            StringBuilder text = new StringBuilder();
            List<Piece> parts = new ArrayList<>();
            while (line.has()) {
                Piece p = line.toks.get(line.next);
                if (!parts.isEmpty()) {
                    for (Piece lead : line.lead.get(line.next)) {
                        text.append(lead.text);
                    }
                }
                parts.add(p);
                text.append(p.text);
                line.next++;
                if (p.is(">")) {
                    break;
                }
            }
            Piece first = parts.get(0);
            Piece last = parts.get(parts.size() - 1);
            fileName = SvNode.token(session.registry, SvLexer.STRING, text.toString(), first.file, first.line,
                    first.col, last.endLine, last.endCol);
            fileName.preprocessed = src.origin != null;
            path = text.length() >= 2 ? text.substring(1, text.length() - 1) : "";
        } else {
            fileName = line.takeOrEmpty();
            path = fileName.raw.length() >= 2 && fileName.tk == SvLexer.STRING
                    ? fileName.raw.substring(1, fileName.raw.length() - 1) : "";
        }
        addDirective(node("IncludeDirective", "directive", dir, "fileName", fileName), src);
        if (path.isEmpty()) {
            session.error("Preprocessor", "ExpectedIncludeFileName", "expected an include file name", dir.file,
                    dir.line, dir.col, dir.endLine, dir.endCol);
            return;
        }
        if (src.depth >= MAX_DEPTH) {
            session.error("Preprocessor", "ExceededMaxIncludeDepth", "exceeded max include depth", dir.file, dir.line,
                    dir.col, fileName.endLine, fileName.endCol);
            return;
        }
        Map.Entry<File, String> found = session.findInclude(path, dir.file);
        if (found == null) {
            session.error("Preprocessor", "CouldNotOpenIncludeFile", "could not find or open include file",
                    fileName.file, fileName.line, fileName.col, fileName.endLine, fileName.endCol);
            return;
        }
        int[] range = src.origin != null ? src.origin
                : new int[] {dir.line, dir.col, fileName.endLine, fileName.endCol};
        process(new Src(lexText(found.getValue(), found.getKey(), session), range, src.depth + 1));
    }

    private void macroUsage(Piece pc, SvNode dir, Src src) {
        String name = pc.text.substring(1);
        Macro macro = session.macros.get(name);
        if (macro == null) {
            session.error("Preprocessor", "UnknownDirective", "unknown macro or compiler directive '" + pc.text + "'",
                    pc.file, pc.line, pc.col, pc.endLine, pc.endCol);
            addDirective(node("MacroUsage", "directive", dir, "args", null), src);
            return;
        }
        SvNode args = null;
        List<List<Piece>> actuals = new ArrayList<>();
        Piece end = pc;
        if (macro.formals != null) {
            int k = src.i;
            List<Piece> lead = new ArrayList<>();
            while (k < src.pieces.size() && !src.pieces.get(k).isToken()) {
                lead.add(src.pieces.get(k++));
            }
            if (k < src.pieces.size() && src.pieces.get(k).is("(")) {
                src.i = k + 1;
                SvNode open = directiveToken(src.pieces.get(k), lead, src);
                List<SvNode> items = new ArrayList<>();
                List<SvNode> tokens = new ArrayList<>();
                List<Piece> actual = new ArrayList<>();
                lead = new ArrayList<>();
                int nesting = 0;
                SvNode close = null;
                while (src.more()) {
                    Piece p = src.peek();
                    src.i++;
                    if (!p.isToken()) {
                        lead.add(p);
                        if (!tokens.isEmpty()) {
                            actual.add(p);
                        }
                        continue;
                    }
                    if (nesting == 0 && (p.is(",") || p.is(")"))) {
                        trimTrailingTrivia(actual);
                        actuals.add(actual);
                        items.add(node("MacroActualArgument", "tokens", tokenList(tokens)));
                        SvNode separator = directiveToken(p, lead, src);
                        lead = new ArrayList<>();
                        tokens = new ArrayList<>();
                        actual = new ArrayList<>();
                        if (p.is(")")) {
                            close = separator;
                            end = p;
                            break;
                        }
                        items.add(separator);
                        continue;
                    }
                    nesting += nesting(p);
                    tokens.add(directiveToken(p, lead, src));
                    lead = new ArrayList<>();
                    actual.add(p);
                }
                if (close == null) {
                    session.error("Preprocessor", "UnbalancedMacroArgDims",
                            "unbalanced macro argument delimiters ((), [], or {}); didn't see an end ')'", pc.file,
                            pc.line, pc.col, pc.endLine, pc.endCol);
                    close = empty(src);
                    src.i -= lead.size();
                }
                args = node("MacroActualArgumentList", "openParen", open, "args",
                        SvNode.list(session.registry, SvNode.SEPARATED_LIST, items), "closeParen", close);
            } else {
                session.error("Preprocessor", "ExpectedMacroArgs", "expected macro arguments for function-like macro",
                        pc.file, pc.line, pc.col, pc.endLine, pc.endCol);
                addDirective(node("MacroUsage", "directive", dir, "args", null), src);
                return;
            }
        }
        addDirective(node("MacroUsage", "directive", dir, "args", args), src);
        // Any expansion nested 32 levels deep is reported as recursive, even when no macro expands
        // itself, whereas slang reports a macro that appears within its own expansion.
        if (src.depth >= MAX_DEPTH) {
            session.error("Preprocessor", "RecursiveMacro", "expansion of macro '" + name + "' is recursive", pc.file,
                    pc.line, pc.col, pc.endLine, pc.endCol);
            return;
        }
        int[] range = src.origin != null ? src.origin : new int[] {pc.line, pc.col, end.endLine, end.endCol};
        process(new Src(expand(macro, actuals), range, src.depth + 1));
    }

    private static int nesting(Piece p) {
        return p.is("(") || p.is("[") || p.is("{") ? 1 : p.is(")") || p.is("]") || p.is("}") ? -1 : 0;
    }

    private static void trimTrailingTrivia(List<Piece> pieces) {
        while (!pieces.isEmpty() && !pieces.get(pieces.size() - 1).isToken()) {
            pieces.remove(pieces.size() - 1);
        }
    }

    /** Substitutes actual arguments, then applies `" stringification and `` pasting. */
    private static List<Piece> expand(Macro macro, List<List<Piece>> actuals) {
        List<Piece> result = new ArrayList<>();
        for (Piece p : macro.body) {
            int formal = p.isToken() && macro.formals != null ? macro.formals.indexOf(p.text) : -1;
            if (formal < 0) {
                result.add(p);
            } else if (formal < actuals.size() && !actuals.get(formal).isEmpty()) {
                result.addAll(actuals.get(formal));
            } else if (macro.defaults.get(formal) != null) {
                result.addAll(macro.defaults.get(formal));
            }
        }
        List<Piece> strung = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            Piece p = result.get(i);
            if (p.is("`\"")) {
                StringBuilder text = new StringBuilder("\"");
                int j = i + 1;
                while (j < result.size() && !result.get(j).is("`\"")) {
                    text.append(result.get(j).is("`\\`\"") ? "\\\"" : result.get(j).text);
                    j++;
                }
                strung.add(new Piece(SvLexer.TOKEN, SvLexer.STRING, text.append('"').toString(), p.file, p.line,
                        p.col, p.endLine, p.endCol));
                i = j;
            } else {
                strung.add(p);
            }
        }
        List<Piece> pasted = new ArrayList<>();
        for (int i = 0; i < strung.size(); i++) {
            Piece p = strung.get(i);
            if (!p.is("``")) {
                pasted.add(p);
                continue;
            }
            trimTrailingTrivia(pasted);
            int j = i + 1;
            while (j < strung.size() && !strung.get(j).isToken()) {
                j++;
            }
            if (pasted.isEmpty() || j >= strung.size()) {
                continue;
            }
            Piece left = pasted.remove(pasted.size() - 1);
            Piece right = strung.get(j);
            String text = left.text + right.text;
            int tk = text.matches("[A-Za-z_][A-Za-z0-9_$]*") ? SvLexer.IDENT : left.tk;
            pasted.add(new Piece(SvLexer.TOKEN, tk, text, left.file, left.line, left.col, right.endLine, right.endCol));
            i = j;
        }
        return pasted;
    }
}
