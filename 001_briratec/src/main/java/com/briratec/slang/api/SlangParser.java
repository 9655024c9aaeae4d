package com.briratec.slang.api;

import com.briratec.slang.helpers.Diagnostic;
import com.briratec.slang.helpers.NodeMemos;
import com.briratec.slang.helpers.SyntaxKind;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.ClassDeclaration;
import com.briratec.slang.trees.DesignUnitDeclaration;
import com.briratec.slang.trees.ModuleDeclaration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.ref.Cleaner;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;

public class SlangParser implements AutoCloseable {
    /**
     * Guards the one-time loading of the native library across all parsers.
     */
    private static final Object NATIVE_LIBRARY_LOCK = new Object();
    private static volatile boolean nativeLibraryLoaded;
    private static final Cleaner CLEANER = Cleaner.create();
    
    /**
     * Raw native pointer, set to zero by free().
     */
    private long ref;
    
    private final NativeState nativeState;

    private final Cleaner.Cleanable cleanable;
    
    private final Charset encoding;
    private final boolean capturingConsole;
    private final @Nullable File logFile;
    private final @Nullable File basePath;

    /**
     * Holds the native reference apart from the parser, so the cleaner action keeps no link to the
     * parser; otherwise the parser could never become unreachable and would never be cleaned.
     */
    private static final class NativeState implements Runnable {
        private long nativeRef;

        NativeState(long nativeRef) {
            this.nativeRef = nativeRef;
        }

        /**
         * Zeroes the reference before freeing, under the lock, so free() and the cleaner together
         * free the native object at most once.
         */
        synchronized void release() {
            var toFree = nativeRef;
            nativeRef = 0;
            if (toFree != 0) {
                SlangParser.free_native(toFree);
            }
        }

        /**
         * Also runs from cleanable.clean() in free(), after release() has already zeroed the
         * reference, so the warning shows only for parsers dropped without free() or close().
         */
        @Override
        public synchronized void run() {
            if (nativeRef != 0) {
                System.err.println("Warning: SlangParser object not freed before garbage collection.\n");
                release();
            }
        }
    }

    /**
     * Memoisation scratchpad for this parser's trees.
     */
    private final NodeMemos nodeMemos = new NodeMemos();

    /**
     * Per-parser trivia cache, emptied by compile() and free().
     */
    private final SyntaxNode.TriviaCache triviaCache = new SyntaxNode.TriviaCache();

    static {
        // Loads the library before any native method of this class can run.
        ensureNativeLibraryLoaded();
    }

    public NodeMemos nodeMemos() {
        return nodeMemos;
    }

    public SyntaxNode.TriviaCache triviaCache() {
        return triviaCache;
    }

    /**
     * Trivial constructor for creating a parser instance using
     * default encoding (UTF-8).
     */
    public SlangParser() {
        this(StandardCharsets.UTF_8, null, null, false);
    }

    /**
     * Trivial constructor for creating a parser instance using
     * default encoding (UTF-8).
     *
     * @param basePath    base path used to expand relative paths
     */
    public SlangParser(File basePath) {
        this(StandardCharsets.UTF_8, basePath, null, false);
    }

    /**
     * Trivial constructor for creating a parser instance with a
     * given encoding.
     *
     * @param encoding encoding for the source files
     */
    public SlangParser(Charset encoding) {
        this(encoding, null, null, false);
    }

    /**
     * Trivial constructor for creating a parser instance with a
     * given encoding and log file. The native library's captured
     * output is appended to the log file.
     *
     * @param encoding  encoding for the source files
     * @param logFile   log file
     */
    public SlangParser(Charset encoding, File logFile) {
        this(encoding, null, logFile, true);
    }

    /**
     * Trivial constructor for creating a parser instance with a
     * given encoding, base path, and log file. The native library's
     * captured output is appended to the log file.
     *
     * @param encoding  encoding for the source files
     * @param basePath  base path used to expand relative paths
     * @param logFile   log file
     */
    public SlangParser(Charset encoding, File basePath, File logFile) {
        this(encoding, basePath, logFile, true);
    }

    /**
     * init() runs first; if it throws, no cleaner is registered and nothing needs freeing.
     */
    private SlangParser(Charset encoding, @Nullable File basePath, @Nullable File logFile, boolean capturingConsole) {
        ref = init();
        nativeState = new NativeState(ref);
        cleanable = CLEANER.register(this, nativeState);
        this.encoding = encoding;
        this.capturingConsole = capturingConsole;
        this.logFile = logFile;
        this.basePath = basePath;
    }

    /**
     * Double-checked loading: once the volatile flag is set, the lock is skipped. If loading fails
     * the flag stays false, and because the static initialiser calls this, the class then fails to
     * initialise.
     */
    private static void ensureNativeLibraryLoaded() {
        if (nativeLibraryLoaded) {
            return;
        }
        synchronized (NATIVE_LIBRARY_LOCK) {
            if (nativeLibraryLoaded) {
                return;
            }
            NativeLibraryLoader.load("linty-slang", SlangParser.class);
            nativeLibraryLoaded = true;
        }
    }

    /**
     * Initialiser function that creates an instance of a native parser object.
     * 
     * @return reference to the native parser instance
     * @throws OutOfMemoryError when the heap space is exhausted
     */
    private static native long init() throws OutOfMemoryError;

    /**
     * Called only from NativeState.release(), and only with a non-zero reference.
     */
    private static native void free_native(long nativeRef);

    /**
     * Frees the native parser instance, effectively clearing all data and trees
     * linked to that parser.
     */
    public final void free() {
        // Order matters: Java-side caches go first, then the native object, then the cleaner
        // registration. A second call frees nothing more, since release() sees zero and clean()
        // acts at most once.
        ref = 0;
        this.triviaCache.clear();
        nodeMemos.clear();
        nativeState.release();
        cleanable.clean();
    }

    @Override
    public void close() {
        free();
    }

    /**
     * Fetches the stdout messages captured from the parser.
     * @return Java byte stream
     */
    static native byte[] getCapturedStdout();

    /**
     * Fetches the stderr messages captured from the parser.
     * @return Java byte stream
     */
    static native byte[] getCapturedStderr();

    /**
     * Appends captured stdout, then stderr; does nothing without a log file. A write failure
     * becomes IllegalStateException.
     */
    private void flushLog() {
        if (logFile != null) {
            try (var os = new FileOutputStream(logFile, true)) {
                os.write(getCapturedStdout());
                os.write(getCapturedStderr());
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write log file: " + logFile.getAbsolutePath());
            }
        }
    }

    /**
     * Lists all defined syntax kinds available from the loaded parser library.
     * 
     * @return SyntaxKind list of available syntax kinds
     */
    public static native List<SyntaxKind> getAllSyntaxKinds();

    /**
     * Returns the syntax trees identified by the parser from all the compilation units
     * provided which may contain members (e.g., modules, packages, programs, and interfaces).
     * 
     * @return SyntaxNode list of the root nodes of all the found compilation units
     */
    private native List<SyntaxNode> getSyntaxTreesNative();

    /** Logical loaded flag */
    private boolean syntaxTreesLoaded;
    /** Syntax trees found in the design members */
    private @Nullable List<SyntaxNode> syntaxTrees;

    /**
     * Returns the syntax trees identified by the parser from all the compilation units
     * provided which may contain members (e.g., modules, packages, programs, and interfaces).
     * 
     * @return SyntaxNode list of the root nodes of all the found compilation units
     */
    public List<SyntaxNode> getSyntaxTrees() {
        // Fetched from native code once per compilation; compile() clears the flag so the next
        // call fetches again. The flag, not a null check, marks the load.
        if (!syntaxTreesLoaded) {
            this.syntaxTrees = getSyntaxTreesNative();
            this.syntaxTreesLoaded = true;
        }
        return this.syntaxTrees;
    }

    /* ***************** JNI CALLOUTS *****************/

    /**
     * Initiates the parsing process using the command line arguments provided 
     * 
     * @param arguments Command line arguments as byte arrays
     * @param basePath  Base path for relative path resolution
     */
    private native void parseCmdline(byte[][] arguments, byte[] basePath);

    /**
     * Dumps the AST found within the design units.
     * 
     * @return UTF-8 encoded AST
     */
    private native byte[] dumpAST();

    /**
     * Dumps the pretty-formatted version of the AST found within the design units.
     * 
     * @return UTF-8 encoded pretty AST
     */
    private native byte[] dumpASTPretty();

    /**
     * Initiates the compilation stage
     * 
     * @return Compilation success or fail
     */
    private native boolean compileNative();

    /**
     * Initiates the semantic analysis stage and resets list of trees
     * to avoid inconsistencies
     * 
     * @return Compilation success or fail
     */
    private boolean compile() {
        // Drops the trees, memos and trivia of the previous compilation first, so nothing from an
        // earlier parse mixes with the new trees.
        syntaxTreesLoaded = false;
        syntaxTrees = null;
        nodeMemos.clear();
        triviaCache.clear();
        return compileNative();
    }

    /**
     * Returns the diagnostic messages found during parsing
     * 
     * @return Diagnostic instances for all messages reported
     */
    public native List<Diagnostic> getDiagnostics();

    /**
     * Returns the diagnostic messages found during the parser's tidying phase.
     *
     * @return Diagnostic instances for all messages reported
     */
    public native List<Diagnostic> getTidyDiagnostics();

    /**
     * Provides the parser with an in-memory source file, so that
     * it can be found when included from the command line through
     * the '-f' or from other source files.
     *
     * @param file      file
     * @param contents  contents
     */
    public void addSource(File file, String contents) {
        // The path is sent canonical and UTF-8 encoded, while the contents use the parser's
        // encoding.
        File f;
        try {
             f = file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot get canonical path from " + file.getAbsolutePath(), e);
        }
        addSourceBuffer(f.getAbsolutePath().getBytes(StandardCharsets.UTF_8), contents.getBytes(encoding));
    }

    /**
     * Provides the parser with an in-memory source file, so that
     * it can be found when included from the command line through
     * the '-f' or from other source files.
     *
     * @param path      File path as UTF-8 byte array
     * @param contents  Source file contents encoded with the parser's encoding
     */
    private native void addSourceBuffer(byte[] path, byte[] contents);

    /* ***************** HIGH-LEVEL API *****************/
    
    /**
     * Parse a file and generate the AST for the possible
     * collection of root compilation units available.
     * @param file  file
     */
    public void parse(File file) {
        parse(List.of(file));
    }

    /**
     * Parse multiple files and generate the AST for the possible
     * collection of root compilation units available.
     * @param files  Source files
     */
    public void parse(List<File> files) {
        // Parse command line
        var parserArgs = defaultArguments();
        // Paths are encoded with the platform default charset, and no base path is passed.
        for (var file : files) {
            parserArgs.add(file.getAbsolutePath().getBytes());
        }

        // The log is flushed after each native stage, each time appending both captured streams.
        parseCmdline(parserArgs.toArray(new byte[0][]), null);

        // Flush log if needed
        flushLog();

        // Compile
        compile();

        // Flush log if needed
        flushLog();
    }

    /**
     * Same as {@see parse(File file)}, but parse the given command file
     * @param commandFile  Source file
     */
    public void parseFromCommandFile(File commandFile) {
        // Parse command line
        var parserArgs = defaultArguments();
        // Option and path form one argument, with no space between them.
        parserArgs.add(("-f" + commandFile.getAbsolutePath()).getBytes());

       // Only this path sends the base path, used to expand relative paths; it is null when none
       // was given.
       parseCmdline(parserArgs.toArray(new byte[0][]), basePath != null ? basePath.getAbsolutePath().getBytes() : null);

        // Flush log if needed
        flushLog();

        // Compile
        compile();

        // Flush log if needed
        flushLog();
    }

    /**
     * Parses a file and returns the AST
     * @param file  Source file
     * @return AST
     */
    public String getAstFromFile(File file) {
        return this.getAstFromFiles(List.of(file));
    }

    /**
     * Parses files and returns the AST
     * @param files  Source files
     * @return AST
     */
    public String getAstFromFiles(List<File> files) {
        this.parse(files);
        return new String(this.dumpASTPretty(), StandardCharsets.UTF_8);
    }

    /**
     * Parses command file and returns the AST
     * @param commandFile  Source file
     * @return AST
     */
    public String getAstFromCommandFile(File commandFile) {
        this.parseFromCommandFile(commandFile);
        return new String(this.dumpASTPretty(), StandardCharsets.UTF_8);
    }

    /**
     * Given a lambda function, gets a list of elements found in all the
     * parsed members. Using something like:
     * 
     * <code>
     * SlangParser parser = ...;
     * parser.parse(myfile);
     * List<ModuleDeclaration> moduleDecls = 
     *     parser.getAll(ModuleDeclaration::search);
     * </code>
     * 
     * will get all the modules found in the parsed file. The
     * search method must be defined within the element's class
     * 
     * @param <E>   Search element class type
     * @param search  Search lambda method
     * @return List of found elements
     */
    public <E> List<E> getAll(Function<SyntaxNode, List<E>> search) {
        // Loads the trees if needed and concatenates each tree's results in tree order; empty when
        // there are no trees.
        List<E> finds = new ArrayList<>();
        for (var node : this.getSyntaxTrees()) {
            finds.addAll(search.apply(node));
        }
        return finds;
    }

    /**
     * Gets all the nodes matching the given expected list matching
     * in all the given parsed files
     * 
     * @param kinds Kinds to search for
     * @return List of element matches
     */
    public List<SyntaxNode> getAll(SyntaxKind... kinds) {
        List<SyntaxNode> finds = new ArrayList<>();
        for (var node : this.getSyntaxTrees()) {
            finds.addAll(node.search(kinds));
        }
        return finds;
    }

    /**
     * Get all tokens found within the given files
     * 
     * @param files Files to be searched for tokens
     * @return Map of tokens found for each file
     */
    public Map<File, List<SyntaxNode>> getTokens(Set<File> files) {
        // Inputs and tree files are compared by canonical path, so relative or linked paths still
        // match. Keys are the canonical files, not the caller's, and requested files that have no
        // tree are absent from the map.
        var paths = canonicalPaths(files);
        var tokens = new HashMap<File, List<SyntaxNode>>();
        for (var node : this.getSyntaxTrees()) {
            var file = canonicalSyntaxFile(node);
            if (paths.contains(file.getPath())) {
                tokens.put(file, node.getAllTokens());
            }
        }
        return tokens;
    }

    /**
     * Get all tokens found within the given file
     *
     * @param file File to be searched for tokens
     * @return Map of tokens found for each file
     */
    public Map<File, List<SyntaxNode>> getTokens(File file) {
        return getTokens(Set.of(file));
    }

    /**
     * Get all directives found within the given files
     * 
     * @param files Files to be searched for directives
     * @return Map of directives found for each file
     */
    public Map<File, List<SyntaxNode>> getDirectives(Set<File> files) {
        // Directives are gathered token by token, in token order.
        var paths = canonicalPaths(files);
        var allDirectives = new HashMap<File, List<SyntaxNode>>();
        for (var node : this.getSyntaxTrees()) {
            var file = canonicalSyntaxFile(node);
            if (paths.contains(file.getPath())) {
                var directives = new ArrayList<SyntaxNode>();
                for (var token : node.getAllTokens()) {
                    directives.addAll(token.getDirectives());
                }
                allDirectives.put(file, directives);
            }
        }
        return allDirectives;
    }

    /**
     * Get all directives found within the given file
     *
     * @param file File to be searched for directives
     * @return Map of directives found for each file
     */
    public Map<File, List<SyntaxNode>> getDirectives(File file) {
        return getDirectives(Set.of(file));
    }

    /**
     * Get all tokens and their directives found within the given files
     *
     * @param files Files to be searched for tokens
     * @return Map of tokens found for each file
     */
    public Map<File, List<SyntaxNode>> getTokensAndDirectives(Set<File> files) {
        // Each file's list holds all its tokens first, then every token's directives, not
        // interleaved.
        var paths = canonicalPaths(files);
        var allTokensAndDirectives = new HashMap<File, List<SyntaxNode>>();
        for (var node : this.getSyntaxTrees()) {
            var file = canonicalSyntaxFile(node);
            if (paths.contains(file.getPath())) {
                var tokens = node.getAllTokens();
                var tokensAndDirectives = new ArrayList<>(tokens);
                for (var token : tokens) {
                    tokensAndDirectives.addAll(token.getDirectives());
                }
                allTokensAndDirectives.put(file, tokensAndDirectives);
            }
        }
        return allTokensAndDirectives;
    }

    /**
     * Get all tokens and their directives found within the given file
     *
     * @param file File to be searched for tokens
     * @return Map of tokens found for each file
     */
    public Map<File, List<SyntaxNode>> getTokensAndDirectives(File file) {
        return getTokensAndDirectives(Set.of(file));
    }

    /**
     * Get all comments found within the given files
     * 
     * @param files Files to be searched for comments
     * @return Map of comments found for each file
     */
    public Map<File, List<SyntaxNode.Trivia>> getComments(Set<File> files) {
        // Comments are flattened in token order.
        var paths = canonicalPaths(files);
        var comments = new HashMap<File, List<SyntaxNode.Trivia>>();
        for (var node : this.getSyntaxTrees()) {
            var file = canonicalSyntaxFile(node);
            if (paths.contains(file.getPath())) {
                comments.put(file, node.getAllTokens().stream()
                        .map(SyntaxNode::getComments)
                        .flatMap(Collection::stream)
                        .toList());
            }
        }
        return comments;
    }

    /**
     * Canonical path strings; files naming the same path collapse into one entry.
     */
    private Set<String> canonicalPaths(Set<File> files) {
        var paths = new HashSet<String>();
        for (var file : files) {
            paths.add(canonicalFile(file).getPath());
        }
        return paths;
    }

    /**
     * A tree's file is taken from its first token, so a tree with no tokens throws
     * IndexOutOfBoundsException.
     */
    private File canonicalSyntaxFile(SyntaxNode tree) {
        return canonicalFile(tree.getAllTokens().get(0).location().file());
    }

    /**
     * Caches getCanonicalFile(), which touches the file system, for as long as the parser lives.
     */
    private final Map<File, File> canonicalFiles = new HashMap<>();
    private File canonicalFile(File file) {
        var cached = canonicalFiles.get(file);
        if (cached != null) {
            return cached;
        }
        try {
            cached = file.getCanonicalFile();
            canonicalFiles.put(file, cached);
            return cached;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot get canonical path from " + file.getAbsolutePath(), e);
        }
    }

    /**
     * Get all comments found within the given file
     *
     * @param file File to be searched for comments
     * @return Map of comments found for each file
     */
    public Map<File, List<SyntaxNode.Trivia>> getComments(File file) {
        return getComments(Set.of(file));
    }

    /**
     * Folds note diagnostics into the primary one before them. Example: [A,
     * NotePreviousDefinition, B, NoteDrivenHere, NoteAssignedHere] gives [A with one secondary
     * location, B with two]. A note at index 0 stays primary, because the scan starts at 1.
     */
    public List<Diagnostic> getAllDiagnostics() {
        Set<String> secondaryCodes = Set.of(
            "General:NotePreviousDefinition",
            "General:NotePreviousUsage",
            "General:NoteDeclarationHere",
            "General:NotePreviousMatch",
            "General:NoteReferencedHere",
            "General:NoteAssignedHere",
            "General:NoteDrivenHere",
            "General:NoteOriginalAssign",
            "General:NoteConfigRule",
            "ConstEval:NoteInCallTo",
            "Tidy:NoteBlocking",
            "Tidy:NoteNonBlocking",
            "Tidy:NotePreviousCondition"
        );

        var diagnostics = getDiagnostics();
        // Tidy diagnostics follow the parse ones, so a leading tidy note attaches to the last
        // parse diagnostic. The list from getDiagnostics() must accept additions.
        diagnostics.addAll(getTidyDiagnostics());

        var processedDiagnostics = new ArrayList<Diagnostic>();

        // No diagnostics at all gives an empty list.
        if (!diagnostics.isEmpty()) {
            var currentDiagnostic = diagnostics.get(0);

            for (int i = 1; i < diagnostics.size(); i++) {
                if (secondaryCodes.contains(diagnostics.get(i).id())) {
                    currentDiagnostic.addSecondaryLocation(diagnostics.get(i));
                } else {
                    processedDiagnostics.add(currentDiagnostic);
                    currentDiagnostic = diagnostics.get(i);
                }
            }

            processedDiagnostics.add(currentDiagnostic);
        }

        return processedDiagnostics;
    }

    /**
     * Returns the log file, if any
     * @return Log file
     */
    public @Nullable File logFile() {
        return logFile;
    }

    /**
     * Arguments go straight to the native parser, without defaultArguments().
     */
    public static void main(String[] args) {
        try (var parser = new SlangParser()) {
            byte[][] parserArgs = new byte[args.length][];
            for (int i = 0; i < args.length; i++) {
                parserArgs[i] = args[i].getBytes();
            }
            parser.parseCmdline(parserArgs, null);
            parser.compile();
            
            PrintStream out = System.out;

            out.println(new String(parser.dumpASTPretty(), StandardCharsets.UTF_8));

            out.println("\nDiagnostics:");
            for (var diag : parser.getDiagnostics()) {
                out.println("\t" + diag.id() + " " + diag.location().toString() + " " + diag.message());
            }

            out.println("\nTidy diagnostics:");
            for (var diag : parser.getTidyDiagnostics()) {
                out.println("\t" + diag.id() + " " + diag.location().toString() + " " + diag.message());
            }

            out.println("\nFound classes:");
            for (var def : parser.getAll(ClassDeclaration::search)) {
                out.println("\t" + def.identifier().text() + " (" + def.location().toString() + ")");
            }

            out.println("\nTokens:");
            // Needs at least one syntax tree, since get(0) throws otherwise.
            for (var token : parser.getSyntaxTrees().get(0).getAllTokens()) {
                for (var trivia : token.getBlockComments()) {
                    out.println("\t\t" + trivia.kind() + " _" +
                        trivia.text() + "_ " +
                        (trivia.isPreprocessed() ? "preprocessed " : "") +
                        (trivia.location() != null ? trivia.location().toString(): ""));
                    
                }
                out.println("\t" + token.text() + " " +
                    (token.isPreprocessed() ? "preprocessed " : "") +
                    (token.isKeywordToken() ? "keyword " : "") + 
                    (token.location() != null ? token.location().toString(): ""));
            }

            out.println("\nModules:");
            for (var decl : parser.getAll(ModuleDeclaration::search)) {
                out.println("\t" + decl.identifier().text());
                for (var param : decl.getParameters()) {
                    out.println("\t\tparameter " + param.identifier().text() +
                        (param.isImplicitlyTyped() ? " implicit" : "") + 
                        (param.isTypeParameter() ? " type" : ""));
                }
            }
        }
    }

    /**
     * Built fresh for every parse call.
     */
    private List<byte[]> defaultArguments() {
        var arguments = new ArrayList<byte[]>();
        
        // Do not limit the number of reported errors
        arguments.add("--error-limit=0".getBytes());

        // Silence source encoding warnings when the sources are not UTF-8
        if (encoding != StandardCharsets.UTF_8) {
            // Reached when the charset is not the UTF-8 constant itself, compared by identity.
            arguments.add("-Wno-invalid-source-encoding".getBytes());
        }

        // Diagnostics that must not be reported as errors
        arguments.addAll(
            Set.of(
                "-Wno-error=bad-procedural-force",
                "-Wno-error=duplicate-definition",
                "-Wno-error=implicit-port-type-mismatch",
                "-Wno-error=index-oob",
                "-Wno-error=range-oob",
                "-Wno-error=specify-condition-expr",
                "-Wno-error=split-distweight-op")
            .stream()
            .map(v -> v.getBytes())
            .collect(Collectors.toSet()));

        // The -Wno-error flags come from a set, so they follow the other arguments in no fixed
        // order.
        return arguments;
    }

}
