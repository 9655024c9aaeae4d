/*
 * Stand-in for the native slang front end (liblinty-slang): every JNI entry point of the stand-in
 * library (stubs/slang/native/slang_stub.c) calls the static method of the same name here. It builds
 * the Java objects the project's native methods return (SyntaxKind, SyntaxNode, SyntaxNode.Trivia,
 * Location, LocationRange, Diagnostic, ...) over the stand-in's own parser. No elaboration, no
 * semantic or tidy diagnostics: only syntax errors are reported.
 */
package com.briratec.slang.stub;

import com.briratec.slang.api.SlangParser;
import com.briratec.slang.helpers.Diagnostic;
import com.briratec.slang.helpers.Location;
import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxKind;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.DesignUnitDeclaration;
import com.briratec.slang.trees.FunctionOrTaskDeclaration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each SlangParser handle is a numbered Session kept in a static map, and a SyntaxNode's ref packs
 * that number into its high 32 bits and the node's registry index into its low 32 bits, so every
 * node call looks up its session first and throws IllegalStateException once free has removed it.
 * Several answers are fixed here. Captured standard output is always empty and operator spacing
 * flags are always 0. originalLocation gives the same range as location, and dumpASTPretty the
 * same bytes as dumpAST. Every diagnostic is reported with Error severity and no notes, whereas
 * slang itself also reports warnings.
 */
public final class SlangStub {
    private static final Map<Integer, Session> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_SESSION = new AtomicInteger(1);
    private static final ByteArrayOutputStream STDERR = new ByteArrayOutputStream();

    private static final Field PARSER_REF = field(SlangParser.class, "ref");
    private static final Field PARSER_ENCODING = field(SlangParser.class, "encoding");
    private static final Field KIND_REF = field(SyntaxKind.class, "ref");
    private static final Field KIND_STRING = field(SyntaxKind.class, "string");
    private static final Field NODE_PARSER = field(SyntaxNode.class, "parser");
    private static final Field NODE_IS_TOKEN = field(SyntaxNode.class, "is_token");
    private static final Field NODE_IS_LIST = field(SyntaxNode.class, "is_list");
    private static final Field NODE_REF = field(SyntaxNode.class, "ref");
    private static final Field TRIVIA_KIND = field(SyntaxNode.Trivia.class, "kind");
    private static final Field TRIVIA_PREPROCESSED = field(SyntaxNode.Trivia.class, "preprocessed");
    private static final Field TRIVIA_RAW = field(SyntaxNode.Trivia.class, "rawText");
    private static final Field TRIVIA_SYNTAX = field(SyntaxNode.Trivia.class, "syntax");
    private static final Field TRIVIA_LOCATION = field(SyntaxNode.Trivia.class, "location");
    private static final Field LOCATION_FILE = field(Location.class, "file");
    private static final Field LOCATION_LINE = field(Location.class, "lineno");
    private static final Field LOCATION_COLUMN = field(Location.class, "colno");

    private static final List<SyntaxKind> KINDS = new ArrayList<>();

    static {
        for (int i = 0; i < SvKinds.NAMES.size(); i++) {
            SyntaxKind kind = new SyntaxKind();
            set(KIND_REF, kind, i);
            set(KIND_STRING, kind, SvKinds.NAMES.get(i));
            KINDS.add(kind);
        }
    }

    private SlangStub() {
    }

    private static Field field(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void stderr(String message) {
        synchronized (STDERR) {
            STDERR.writeBytes(message.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ----- SlangParser -----

    public static long init() {
        int id = NEXT_SESSION.getAndIncrement();
        SESSIONS.put(id, new Session(id));
        return id;
    }

    public static void free(long ref) {
        SESSIONS.remove((int) ref);
    }

    public static byte[] capturedStdout() {
        return new byte[0];
    }

    public static byte[] capturedStderr() {
        synchronized (STDERR) {
            byte[] bytes = STDERR.toByteArray();
            STDERR.reset();
            return bytes;
        }
    }

    public static List<SyntaxKind> allSyntaxKinds() {
        return new ArrayList<>(KINDS);
    }

    private static Session session(SlangParser parser) {
        Session session = SESSIONS.get((int) (long) get(PARSER_REF, parser));
        if (session == null) {
            throw new IllegalStateException("Parser already freed");
        }
        return session;
    }

    public static void parseCmdline(SlangParser parser, byte[][] args, byte[] basePath) {
        Session session = session(parser);
        synchronized (session) {
            session.parser = new WeakReference<>(parser);
            session.charset = (Charset) get(PARSER_ENCODING, parser);
            List<String> arguments = new ArrayList<>();
            for (byte[] arg : args) {
                arguments.add(new String(arg, StandardCharsets.UTF_8));
            }
            session.parseCommandLine(arguments,
                    basePath == null ? null : new File(new String(basePath, StandardCharsets.UTF_8)));
        }
    }

    public static boolean compile(SlangParser parser) {
        Session session = session(parser);
        synchronized (session) {
            session.parser = new WeakReference<>(parser);
            session.compile();
            return session.diags.isEmpty();
        }
    }

    public static List<SyntaxNode> syntaxTrees(SlangParser parser) {
        Session session = session(parser);
        List<SyntaxNode> trees = new ArrayList<>();
        for (SvNode root : session.roots) {
            trees.add(wrap(session, root));
        }
        return trees;
    }

    public static List<Diagnostic> diagnostics(SlangParser parser) {
        Session session = session(parser);
        List<Diagnostic> diagnostics = new ArrayList<>();
        for (int i = 0; i < session.diags.size(); i++) {
            Session.Diag d = session.diags.get(i);
            Location location = location(d.file(), d.line(), d.col());
            List<LocationRange> ranges = List.of(new LocationRange(d.file(), d.line(), d.col(), d.endLine(),
                    d.endCol()));
            diagnostics.add(new Diagnostic(i, d.id(), Diagnostic.Subsystem.valueOf(d.subsystem()), List.of(), ranges,
                    location, d.message(), Diagnostic.Severity.Error));
        }
        return diagnostics;
    }

    public static List<Diagnostic> tidyDiagnostics(SlangParser parser) {
        session(parser);
        return new ArrayList<>();
    }

    public static void addSourceBuffer(SlangParser parser, byte[] path, byte[] contents) {
        Session session = session(parser);
        synchronized (session) {
            session.addBuffer(new String(path, StandardCharsets.UTF_8), contents);
        }
    }

    public static byte[] dumpAST(SlangParser parser) {
        return session(parser).dump().getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] dumpASTPretty(SlangParser parser) {
        return dumpAST(parser);
    }

    private static Location location(File file, int line, int column) {
        Location location = new Location();
        set(LOCATION_FILE, location, file);
        set(LOCATION_LINE, location, line);
        set(LOCATION_COLUMN, location, column);
        return location;
    }

    // ----- SyntaxNode -----

    private static SyntaxNode wrap(Session session, SvNode node) {
        if (node == null) {
            return null;
        }
        SyntaxNode wrapper = new SyntaxNode();
        set(NODE_PARSER, wrapper, session.parser.get());
        set(NODE_IS_TOKEN, wrapper, node.isToken());
        set(NODE_IS_LIST, wrapper, node.type == SvNode.Type.LIST);
        set(NODE_REF, wrapper, ((long) session.id << 32) | node.index);
        return wrapper;
    }

    private static List<SyntaxNode> wrapAll(Session session, List<SvNode> nodes) {
        List<SyntaxNode> out = new ArrayList<>();
        for (SvNode node : nodes) {
            out.add(wrap(session, node));
        }
        return out;
    }

    private static Session sessionOf(SyntaxNode node) {
        long ref = (long) get(NODE_REF, node);
        Session session = SESSIONS.get((int) (ref >>> 32));
        if (session == null) {
            throw new IllegalStateException("Parser of this syntax node already freed");
        }
        return session;
    }

    private static SvNode sv(SyntaxNode node) {
        long ref = (long) get(NODE_REF, node);
        return sessionOf(node).registry.get((int) ref);
    }

    public static int children(SyntaxNode node) {
        SvNode n = sv(node);
        return n.isToken() ? 0 : n.kids.length;
    }

    public static SyntaxNode child(SyntaxNode node, int index) {
        SvNode n = sv(node);
        return index < 0 || index >= n.kids.length ? null : wrap(sessionOf(node), n.kids[index]);
    }

    public static SyntaxNode member(SyntaxNode node, String name) {
        return wrap(sessionOf(node), sv(node).field(name));
    }

    public static List<SyntaxNode> memberList(SyntaxNode node, String name) {
        SvNode list = sv(node).field(name);
        if (list == null || list.type != SvNode.Type.LIST) {
            return null;
        }
        return wrapAll(sessionOf(node), list.elements());
    }

    public static SyntaxNode parent(SyntaxNode node) {
        return wrap(sessionOf(node), sv(node).parent);
    }

    public static LocationRange location(SyntaxNode node) {
        SvNode n = sv(node);
        if (n.isToken()) {
            return new LocationRange(n.file, n.line, n.col, n.endLine, n.endCol);
        }
        List<SvNode> tokens = n.realTokens();
        if (tokens.isEmpty()) {
            return null;
        }
        SvNode first = tokens.get(0);
        SvNode last = tokens.get(tokens.size() - 1);
        return new LocationRange(first.file, first.line, first.col, last.endLine, last.endCol);
    }

    public static LocationRange originalLocation(SyntaxNode node) {
        return location(node);
    }

    public static List<SyntaxNode.Trivia> trivia(SyntaxNode node) {
        SvNode n = sv(node);
        List<SyntaxNode.Trivia> out = new ArrayList<>();
        if (n.isToken()) {
            for (SvTrivia t : n.trivia) {
                out.add(trivia(node, t));
            }
        }
        return out;
    }

    public static List<SyntaxNode.Trivia> flattenedTrivia(SyntaxNode node) {
        SvNode n = sv(node);
        List<SyntaxNode.Trivia> out = new ArrayList<>();
        if (n.isToken()) {
            flatten(node, n.trivia, out);
        }
        return out;
    }

    private static void flatten(SyntaxNode owner, List<SvTrivia> trivia, List<SyntaxNode.Trivia> out) {
        for (SvTrivia t : trivia) {
            out.add(trivia(owner, t));
            List<SvNode> nested = t.kind == SvTrivia.DIRECTIVE ? t.syntax.tokens()
                    : t.kind == SvTrivia.SKIPPED_TOKENS ? t.skipped : List.of();
            for (SvNode token : nested) {
                flatten(owner, token.trivia, out);
            }
        }
    }

    private static SyntaxNode.Trivia trivia(SyntaxNode owner, SvTrivia t) {
        SyntaxNode.Trivia trivia = owner.new Trivia();
        set(TRIVIA_KIND, trivia, SyntaxNode.TriviaKind.values()[t.kind]);
        set(TRIVIA_PREPROCESSED, trivia, t.preprocessed);
        set(TRIVIA_RAW, trivia, t.raw);
        set(TRIVIA_SYNTAX, trivia, t.syntax == null ? null : wrap(sessionOf(owner), t.syntax));
        set(TRIVIA_LOCATION, trivia, new LocationRange(t.file, t.line, t.col, t.endLine, t.endCol));
        return trivia;
    }

    public static boolean leadingTriviaStartsAt(SyntaxNode node, int line, int column) {
        SvNode n = sv(node);
        return n.isToken() && !n.trivia.isEmpty() && n.trivia.get(0).line == line && n.trivia.get(0).col == column;
    }

    public static boolean isPreprocessed(SyntaxNode node) {
        SvNode n = sv(node);
        if (n.isToken()) {
            return n.preprocessed;
        }
        List<SvNode> tokens = n.realTokens();
        return !tokens.isEmpty() && tokens.get(0).preprocessed;
    }

    public static List<SyntaxNode> allTokens(SyntaxNode node) {
        SvNode n = sv(node);
        return wrapAll(sessionOf(node), n.isToken() ? List.of(n) : n.realTokens());
    }

    public static boolean isKeywordToken(SyntaxNode node) {
        SvNode n = sv(node);
        return n.isToken() && n.tk == SvLexer.IDENT && SvKinds.KEYWORDS.contains(n.raw);
    }

    public static SyntaxKind kind(SyntaxNode node) {
        SvNode n = sv(node);
        return n.isToken() ? null : KINDS.get(SvKinds.index(n.kind));
    }

    public static String valueText(SyntaxNode node) {
        SvNode n = sv(node);
        if (!n.isToken()) {
            return "";
        }
        if (n.tk == SvLexer.STRING && n.raw.length() >= 2) {
            return n.raw.substring(1, n.raw.length() - 1);
        }
        return n.raw.startsWith("\\") ? n.raw.substring(1) : n.raw;
    }

    public static String textDetail(SyntaxNode node, boolean includePreprocessed, boolean includeDirectives,
            boolean includeTrivia, boolean trim, boolean includeMissingTokens) {
        return Session.text(sv(node), includePreprocessed, includeDirectives, includeTrivia, trim,
                includeMissingTokens);
    }

    public static String rawText(SyntaxNode node) {
        SvNode n = sv(node);
        return n.isToken() ? n.raw : null;
    }

    /**
     * Bit 1: a token whose text is not in texts follows the node's first token on its line; bit 2:
     * a token precedes endLine:endColumn on that line.
     */
    public static int lineTokenFlags(SyntaxNode node, int line, String[] texts, int endLine, int endColumn) {
        SvNode n = sv(node);
        SvNode root = n;
        while (root.parent != null) {
            root = root.parent;
        }
        List<SvNode> own = n.realTokens();
        SvNode begin = own.isEmpty() ? null : own.get(0);
        Set<String> allowed = new HashSet<>(Arrays.asList(texts));
        int flags = 0;
        boolean afterBegin = false;
        for (SvNode token : root.realTokens()) {
            if (token.preprocessed || token.eof) {
                continue;
            }
            if (token == begin) {
                afterBegin = true;
            } else if (afterBegin && token.line == line && !allowed.contains(token.raw)) {
                flags |= 1;
            }
            if (token.line == endLine && token.col < endColumn) {
                flags |= 2;
            }
        }
        return flags;
    }

    public static int operatorSpacingFlags(SyntaxNode node) {
        return 0;
    }

    public static List<SyntaxNode> search(SyntaxNode node, SyntaxKind[] kinds) {
        return search(node, kinds, true);
    }

    public static List<SyntaxNode> searchNonrecursive(SyntaxNode node, SyntaxKind[] kinds) {
        return search(node, kinds, false);
    }

    private static List<SyntaxNode> search(SyntaxNode node, SyntaxKind[] kinds, boolean recursive) {
        Set<String> names = new HashSet<>();
        for (SyntaxKind kind : kinds) {
            if (kind != null) {
                names.add(kind.toString());
            }
        }
        List<SvNode> found = new ArrayList<>();
        collect(sv(node), names, recursive, found);
        return wrapAll(sessionOf(node), found);
    }

    private static void collect(SvNode node, Set<String> kinds, boolean recursive, List<SvNode> found) {
        for (SvNode kid : node.kids) {
            if (kid == null || kid.isToken()) {
                continue;
            }
            boolean match = kid.type == SvNode.Type.NODE && kinds.contains(kid.kind);
            if (match) {
                found.add(kid);
            }
            if (recursive || !match) {
                collect(kid, kinds, recursive, found);
            }
        }
    }

    // ----- DesignUnitDeclaration, FunctionOrTaskDeclaration -----

    public static List<DesignUnitDeclaration.Parameter> parametersForNode(SyntaxNode node) {
        Session session = sessionOf(node);
        SvNode unit = sv(node);
        List<SvNode> declarations = new ArrayList<>();
        SvNode header = unit.field("header");
        SvNode portList = header != null ? header.field("parameters") : unit.field("parameters");
        if (portList != null) {
            declarations.addAll(portList.field("declarations").elements());
        }
        SvNode members = unit.hasField("members") ? unit.field("members") : unit.field("items");
        if (members != null) {
            for (SvNode member : members.elements()) {
                if ("ParameterDeclarationStatement".equals(member.kind)) {
                    declarations.add(member.field("parameter"));
                }
            }
        }
        List<DesignUnitDeclaration.Parameter> parameters = new ArrayList<>();
        for (SvNode declaration : declarations) {
            SyntaxNode outer = wrap(session, declaration);
            for (SvNode declarator : declaration.field("declarators").elements()) {
                parameters.add(new DesignUnitDeclaration.Parameter(wrap(session, declarator), outer));
            }
        }
        return parameters;
    }

    public static List<FunctionOrTaskDeclaration.Argument> argumentsForNode(SyntaxNode node) {
        Session session = sessionOf(node);
        SvNode routine = sv(node);
        List<FunctionOrTaskDeclaration.Argument> arguments = new ArrayList<>();
        SvNode portList = routine.field("prototype").field("portList");
        if (portList != null) {
            FunctionOrTaskDeclaration.Argument.Direction direction = FunctionOrTaskDeclaration.Argument.Direction.In;
            SvNode type = null;
            for (SvNode port : portList.field("ports").elements()) {
                SvNode written = port.field("direction");
                SvNode dataType = port.field("dataType");
                boolean explicit = !written.raw.isEmpty();
                if (explicit) {
                    direction = direction(written.raw);
                }
                if (explicit || dataType != null) {
                    type = dataType == null || "ImplicitType".equals(dataType.kind) ? null : dataType;
                }
                arguments.add(new FunctionOrTaskDeclaration.Argument(wrap(session, port.field("declarator")),
                        direction, explicit, wrap(session, type), true));
            }
        }
        for (SvNode item : routine.field("items").elements()) {
            if (!"PortDeclaration".equals(item.kind)) {
                continue;
            }
            SvNode header = item.field("header");
            SvNode dataType = header.field("dataType");
            SvNode type = dataType == null || "ImplicitType".equals(dataType.kind) ? null : dataType;
            for (SvNode declarator : item.field("declarators").elements()) {
                arguments.add(new FunctionOrTaskDeclaration.Argument(wrap(session, declarator),
                        direction(header.field("direction").raw), true, wrap(session, type), false));
            }
        }
        return arguments;
    }

    private static FunctionOrTaskDeclaration.Argument.Direction direction(String keyword) {
        return switch (keyword) {
            case "output" -> FunctionOrTaskDeclaration.Argument.Direction.Out;
            case "inout" -> FunctionOrTaskDeclaration.Argument.Direction.InOut;
            case "ref" -> FunctionOrTaskDeclaration.Argument.Direction.Ref;
            default -> FunctionOrTaskDeclaration.Argument.Direction.In;
        };
    }
}
