/*
 * Maps Yosys flip-flop and clock-domain locations onto positions in the parsed VHDL, Verilog or
 * SystemVerilog sources for issue reporting. A file counts as VHDL when a VHDL tree is indexed for
 * its canonical path. A VHDL flip-flop is matched to the if statement that starts exactly at its
 * Yosys line and column. For other files, the flip-flop is matched to the first always block whose
 * line range covers it. Signal locations combine tokens of the matched construct that equal the
 * flip-flop's Q short names with a plain text search of the flip-flop's source lines. Per-file
 * indexes, token lists, clock conditions, file lines and signal results are built lazily and kept
 * for the lifetime of the instance.
 */
package com.briratec.sonar.plugins.hdl.logiccircuit;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.GenericAlwaysBlock;
import com.briratec.sonar.plugins.hdl.FileUtils;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.issues.IssueLocation;
import com.briratec.sonar.plugins.linty.language.trees.Tree;
import com.briratec.sonar.plugins.vhdl.api.VhdlFileTreeTuple;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.IfElsifConditionTree;
import com.briratec.sonar.plugins.vhdl.parser.IfStatementTree;
import com.briratec.utils.CanonicalFiles;
import com.briratec.utils.LintyException;
import com.briratec.yosys.objects.YosysClockDomainUsage;
import com.briratec.yosys.objects.YosysFlipFlop;
import com.briratec.yosys.objects.YosysLocation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;
import org.sonar.api.config.Configuration;

public class DCUtils {
    /**
     * These substrings are searched for in condition text after whitespace is removed and the text
     * is lowercased. For example, "Rising_Edge (clk)" becomes "rising_edge(clk)" and matches.
     */
    private static final Set<String> CLOCK_USAGE_PATTERNS = Set.of(
            "rising_edge(",
            "falling_edge(",
            "'event",
            "'stable"
    );

    private final CanonicalFiles filesToAnalyze;
    /**
     * Keyed by canonical path. When several tuples share a path, the first tree wins.
     */
    private final Map<String, DesignFileTree> vhdlTreeByPath;
    /** If statements of each file, keyed by line/column matching Yosys location information. */
    private final Map<String, Map<Long, IfStatementTree>> ifStatementsByPath = new HashMap<>();
    /** First clock condition of each if statement (empty if not found). */
    private final Map<IfStatementTree, Optional<IfElsifConditionTree>> clockConditionByIf = new IdentityHashMap<>();
    /** Tokens of each if statement. */
    private final Map<IfStatementTree, List<VhdlSyntaxToken>> tokensByIf = new IdentityHashMap<>();
    /** Tokens of each always block. */
    private final Map<GenericAlwaysBlock, List<SyntaxNode>> tokensByAlwaysBlock = new IdentityHashMap<>();
    /**
     * The blocks of each canonical path are kept in input order, and alwaysBlock returns the first
     * one that covers a location.
     */
    private final Map<String, List<GenericAlwaysBlock>> alwaysBlocksByPath;
    /**
     * Only filled for flip-flops whose file is under analysis.
     */
    private final Map<YosysFlipFlop, List<HdlIssueLocation>> signalLocationsByFlipFlop = new IdentityHashMap<>();
    /**
     * File contents are read from disk once for each canonical path.
     */
    private final Map<String, List<String>> linesByPath = new HashMap<>();

    private final HdlIssueLocation topModuleLocation;
    private final Configuration config;

    public DCUtils(CanonicalFiles filesToAnalyze, @Nullable List<VhdlFileTreeTuple> vhdlFileTreeTuples, @Nullable List<GenericAlwaysBlock> alwaysBlocks, HdlIssueLocation topModuleLocation, Configuration config) {
        this.filesToAnalyze = filesToAnalyze;
        this.vhdlTreeByPath = indexVhdlTrees(vhdlFileTreeTuples);
        this.alwaysBlocksByPath = indexAlwaysBlocks(alwaysBlocks);

        this.topModuleLocation = topModuleLocation;
        this.config = config;
    }

    public boolean analyzes(File file) {
        return filesToAnalyze.contains(file);
    }

    /**
     * Cases are tried in this order. A file outside the analysis gives the top module location. A
     * VHDL flip-flop with a matching if statement gives its clock condition, or the if keyword
     * when no condition matches. A VHDL flip-flop without a matching if gives a short span at the
     * Yosys position. A Verilog flip-flop inside an always block gives the block keyword. Anything
     * else gives the whole Yosys begin line.
     */
    public HdlIssueLocation flipFlopToIssueLocation(YosysLocation location, String source) {
        if (!analyzes(location.file())) {
            return new HdlIssueLocation(topModuleLocation, "%s not in analyzed source code: %s".formatted(source, location.text()));
        }

        var message = source + " flip-flop";
        var tree = vhdlTree(location.file());

        if (tree != null) { // VHDL
            var ifStatementTree = flipFlopIfStatement(location.file(), tree, location.beginLine(), location.beginColumn());

            if (ifStatementTree != null) {
                var ifElsifConditionTree = ifElsifConditionTree(ifStatementTree);
                Tree issueTree;

                if (ifElsifConditionTree != null) {
                    issueTree = ifElsifConditionTree;
                } else {
                    issueTree = ifStatementTree.ifKeyword();
                }

                return new HdlIssueLocation(location.file(), issueTree, message);
            } else {
                return new HdlIssueLocation(new YosysLocation(location.file(), location.beginLine(), location.beginColumn(), location.beginLine(), location.beginColumn() + 2), message);
            }
        } else { // Verilog or SystemVerilog
            var alwaysBlock = alwaysBlock(location);

            if (alwaysBlock != null) {
                return new HdlIssueLocation(alwaysBlock.keyword().location(), message);
            }
        }

        // Fallback to Yosys information
        return new HdlIssueLocation(location.file(), location.beginLine(), message);
    }

    /**
     * Returns a new empty list, which is not cached, when the location or file is missing or
     * outside the analysis. Otherwise the cached list is shared between callers.
     */
    public List<HdlIssueLocation> signalsToIssueLocations(YosysFlipFlop flipFlop) {
        if (flipFlop.location() == null || flipFlop.location().file() == null || !analyzes(flipFlop.location().file())) {
            return new ArrayList<>();
        }

        var cached = signalLocationsByFlipFlop.get(flipFlop);

        if (cached != null) {
            return cached;
        }

        var file = flipFlop.location().file();
        var locations = new ArrayList<HdlIssueLocation>();
        var tree = vhdlTree(file); // VHDL

        if (tree != null) {
            var ifStatementTree = flipFlopIfStatement(file, tree, flipFlop.location().beginLine(), flipFlop.location().beginColumn());

            if (ifStatementTree != null) {
                // shortName lowercases, so token text is lowercased as well before the comparison;
                // "top.u1.Cnt[3]" becomes "cnt".
                var qPublicNames = flipFlop.qPublicNames().stream().map(this::shortName).collect(Collectors.toSet());

                for (var token : tokens(ifStatementTree)) {
                    if (qPublicNames.contains(token.text().toLowerCase())) {
                        locations.add(new HdlIssueLocation(file, token, token.text()));
                    }
                }
            }
        } else {
            var alwaysBlock = alwaysBlock(flipFlop.location()); // Verilog or SystemVerilog

            if (alwaysBlock != null) {
                var qPublicNames = flipFlop.qPublicNames().stream().map(this::shortName).collect(Collectors.toSet());

                for (var token : tokens(alwaysBlock)) {
                    if (qPublicNames.contains(token.text().toLowerCase())) {
                        locations.add(new HdlIssueLocation(token.location(), token.text()));
                    }
                }
            }
        }

        // Adds every case-insensitive substring occurrence of each short name within the
        // flip-flop's line range, including occurrences the token match found or text that is not
        // a token.
        for (var qPublicName : flipFlop.qPublicNames()) {
            locations.addAll(readLines(flipFlop.location(), shortName(qPublicName)));
        }

        // Locations from the token match and the text scan are merged, and equal locations are
        // dropped before sorting.
        var sortedLocations = reverseSort(new HashSet<>(locations).stream().toList());
        signalLocationsByFlipFlop.put(flipFlop, sortedLocations);
        return sortedLocations;
    }

    /**
     * Expects the clock domain to have a location with a file, since it is dereferenced without a
     * check.
     */
    public HdlIssueLocation clockDomainUsageToIssueLocation(YosysClockDomainUsage clockDomainUsage, String source) {
        if (analyzes(clockDomainUsage.clockDomain().location().file())) {
            return new HdlIssueLocation(clockDomainUsage.clockDomain().location(), "%s clock domain: %s (%s)".formatted(source, clockDomainUsage.clockDomain().name(), clockDomainUsage.direction().value()));
        } else {
            return new HdlIssueLocation(topModuleLocation, "%s clock domain: %s (%s). Clock signal not in analyzed source code: %s".formatted(source, clockDomainUsage.clockDomain().name(), clockDomainUsage.direction().value(), clockDomainUsage.clockDomain().location().text()));
        }
    }

    public String signalsToMarkdown(YosysFlipFlop flipFlop) {
        // Markdown strings are deduplicated, sorted alphabetically and joined with "<br>- ", so
        // two entries a and b give "a<br>- b" and an empty result gives "".
        return signalsToIssueLocations(flipFlop).stream().map(location -> location.markdown(config)).collect(Collectors.toSet()).stream().sorted().collect(Collectors.joining("<br>- "));
    }

    private @Nullable DesignFileTree vhdlTree(File file) {
        return vhdlTreeByPath.get(FileUtils.canonicalPath(file));
    }

    /**
     * verificLine and verificColumn must equal an if statement's start exactly, after the
     * one-column shift applied in the index; otherwise the result is null.
     */
    private @Nullable IfStatementTree flipFlopIfStatement(File file, DesignFileTree tree, int verificLine, int verificColumn) {
        return ifStatements(file, tree).get(ifKey(verificLine, verificColumn));
    }

    private Map<Long, IfStatementTree> ifStatements(File file, DesignFileTree tree) {
        var path = FileUtils.canonicalPath(file);
        var index = ifStatementsByPath.get(path);

        if (index != null) {
            return index;
        }

        index = new HashMap<>();

        // putIfAbsent keeps the first if statement found for a given position.
        for (var child : tree.allChildren(VhdlTree.Kind.IF_STATEMENT)) {
            var ifStatement = (IfStatementTree) child;
            // Tree columns are offset by one from Yosys columns.
            index.putIfAbsent(ifKey(ifStatement.line(), ifStatement.column() + 1), ifStatement);
        }

        ifStatementsByPath.put(path, index);
        return index;
    }

    private static long ifKey(int line, int column) {
        return ((long) line << 32) | (column & 0xffffffffL);
    }

    /**
     * An empty Optional records a failed search so the search is not repeated. The first condition
     * that contains any pattern wins; the iteration order of Set.of only changes which pattern
     * matched, not which condition is returned.
     */
    private @Nullable IfElsifConditionTree ifElsifConditionTree(IfStatementTree ifStatementTree) {
        var cached = clockConditionByIf.get(ifStatementTree);

        if (cached != null) {
            return cached.orElse(null);
        }

        IfElsifConditionTree found = null;

        for (var ifElsifConditionTree : ifStatementTree.allChildren(VhdlTree.Kind.IF_ELSIF_CONDITION).stream()
                .map(tree -> (IfElsifConditionTree) tree).toList()) {
            // Whitespace is stripped and the text lowercased so that spacing and letter case
            // cannot hide a pattern.
            var condition = ifElsifConditionTree.toString().replaceAll("\\s+", "").toLowerCase();

            for (var clockUsagePattern : CLOCK_USAGE_PATTERNS) {
                if (condition.contains(clockUsagePattern)) {
                    found = ifElsifConditionTree;
                    break;
                }
            }

            if (found != null) {
                break;
            }
        }

        clockConditionByIf.put(ifStatementTree, Optional.ofNullable(found));
        return found;
    }

    private List<VhdlSyntaxToken> tokens(IfStatementTree ifStatementTree) {
        var tokens = tokensByIf.get(ifStatementTree);

        if (tokens != null) {
            return tokens;
        }

        // Collects every token below the if statement once and caches the list by tree identity.
        tokens = ifStatementTree.allChildren(VhdlTree.Kind.TOKEN).stream()
                .map(token -> (VhdlSyntaxToken) token)
                .toList();
        tokensByIf.put(ifStatementTree, tokens);
        return tokens;
    }

    private List<SyntaxNode> tokens(GenericAlwaysBlock alwaysBlock) {
        var tokens = tokensByAlwaysBlock.get(alwaysBlock);

        if (tokens != null) {
            return tokens;
        }

        // Cached by block identity so that repeated flip-flops in the same block do not re-walk
        // the syntax tree.
        tokens = alwaysBlock.node().getAllTokens();
        tokensByAlwaysBlock.put(alwaysBlock, tokens);
        return tokens;
    }

    private @Nullable GenericAlwaysBlock alwaysBlock(YosysLocation location) {
        var blocks = alwaysBlocksByPath.get(FileUtils.canonicalPath(location.file()));

        if (blocks == null) {
            return null;
        }

        for (var block : blocks) {
            // A block matches only if it covers the whole Yosys range from beginLine to endLine.
            if (block.location().line() <= location.beginLine() && block.location().endLine() >= location.endLine()) {
                return block;
            }
        }

        return null;
    }

    /**
     * Keeps the last dotted segment and drops any bit index; "Top.U1.Cnt[3]" gives "cnt", and a
     * plain name is only lowercased.
     */
    private String shortName(String name) {
        var shortNames = name.toLowerCase().split("\\.");
        return shortNames[shortNames.length - 1].split("\\[")[0];
    }

    /**
     * Lines are 1-based, hence i - 1, and the range must lie inside the file. A match at index 4
     * of "cnt" yields columns 5 to 8. Restarting the search at index + 1 also finds overlapping
     * matches.
     */
    private List<HdlIssueLocation> readLines(YosysLocation location, String pattern) {
        var locations = new ArrayList<HdlIssueLocation>();
        var lines = lines(location.file());

        for (int i = location.beginLine(); i <= location.endLine(); i++) {
            var line = lines.get(i - 1).toLowerCase();

            for (int index = line.indexOf(pattern.toLowerCase()); index >= 0; index = line.indexOf(pattern.toLowerCase(), index + 1)) {
                locations.add(new HdlIssueLocation(new YosysLocation(location.file(), i, index + 1, i, index + pattern.length() + 1), pattern));
            }
        }
        return locations;
    }

    private List<String> lines(File file) {
        // An IOException surfaces as a LintyException.
        return linesByPath.computeIfAbsent(FileUtils.canonicalPath(file), ignored -> readAllLines(file));
    }

    private static List<String> readAllLines(File file) {
        try {
            return Files.readAllLines(file.toPath());
        } catch (IOException e) {
            throw new LintyException("Cannot read file: " + file.getAbsoluteFile(), e);
        }
    }

    private Map<String, DesignFileTree> indexVhdlTrees(@Nullable List<VhdlFileTreeTuple> vhdlFileTreeTuples) {
        var index = new HashMap<String, DesignFileTree>();

        // With no trees, every file is treated as non-VHDL.
        if (vhdlFileTreeTuples == null) {
            return index;
        }

        for (var tuple : vhdlFileTreeTuples) {
            index.putIfAbsent(FileUtils.canonicalPath(tuple.file()), tuple.tree());
        }

        return index;
    }

    private Map<String, List<GenericAlwaysBlock>> indexAlwaysBlocks(@Nullable List<GenericAlwaysBlock> alwaysBlocks) {
        var index = new HashMap<String, List<GenericAlwaysBlock>>();

        if (alwaysBlocks == null) {
            return index;
        }

        for (var block : alwaysBlocks) { // SV/V
            // Blocks without a file location cannot be keyed by path and are skipped.
            if (block.location() == null || block.location().file() == null) {
                continue;
            }

            index.computeIfAbsent(FileUtils.canonicalPath(block.location().file()), ignored -> new ArrayList<>()).add(block);
        }

        return index;
    }

    private List<HdlIssueLocation> reverseSort(List<HdlIssueLocation> locations) {
        // Despite the name, this sorts in ascending compareTo order.
        return locations.stream().sorted(IssueLocation::compareTo).toList();
    }
}
