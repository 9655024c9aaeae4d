/*
 * Turns Verilog source into compact per-file facts (lexical scopes, declarations, name uses and
 * package imports) and resolves them across files to answer definition, reference and
 * implementation queries at a cursor offset. Sources are written to a temporary folder and parsed.
 * Collector walks each tree, recording structured declarations and uses first and then any
 * unclaimed identifier token as a plain use. Resolved links each use to declarations through its
 * scope chain, imports and global units, and indexes those links for at(). rebase shifts stored
 * offsets after edits, and Incremental keeps one Resolved graph until a change is noted.
 */
package com.briratec.sonar.plugins.verilog.parser;

import com.briratec.slang.api.SlangParser;
import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxKind;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.Declarator;
import com.briratec.slang.trees.HierarchicalInstance;
import com.briratec.sonar.plugins.hdl.NamePool;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Compact Verilog name facts. Declarations, references, ports and definitions resolve in
 * one rebuildable graph.
 */
public final class VerilogRelations {
  /** A document and its text. */
  public record Source(String uri, String text) {
  }

  /** A half-open range in one document. */
  public record Location(String uri, int start, int end) {
  }

  /** The distinct answers for one cursor position. */
  public record Result(List<Location> definitions, List<Location> references,
                       List<Location> implementations) {
  }

  /** A lexical range. */
  public record ScopeFact(int id, int parent, int start, int end) {
  }

  /** A declared symbol. */
  public record DeclFact(String name, String kind, int scope, int body, int start,
                         int end, boolean whole, boolean global) {
  }

  /** A referenced symbol. */
  public record UseFact(String name, String mode, String qualifier, int scope, int start,
                        int end) {
  }

  /** A package import; {@code *} imports every member. */
  public record ImportFact(String packageName, String member, int scope, int at) {
  }

  /** Compact facts for one file. */
  public record FileFacts(boolean parsed, List<ScopeFact> scopes,
                          List<DeclFact> declarations, List<UseFact> uses,
                          List<ImportFact> imports) {
  }

  /**
   * Returned whenever a query has no uri or finds no target; its lists are immutable.
   */
  private static final Result EMPTY = new Result(List.of(), List.of(), List.of());
  /**
   * Syntax kind names that open a design unit. walk turns each into a global declaration with its
   * own body scope, and addDeclarators stops descending at them.
   */
  private static final Set<String> UNITS = Set.of(
      "ModuleDeclaration", "InterfaceDeclaration", "ProgramDeclaration",
      "PackageDeclaration", "ClassDeclaration", "CheckerDeclaration");
  /**
   * Unit kinds that a simple name falls back to when no enclosing scope or import resolves it.
   */
  private static final Set<String> UNIT_KINDS = Set.of("module", "interface",
      "program", "package", "class", "checker");
  /**
   * Unit kinds that can be instantiated. Instantiation types, the owners of named ports and
   * implementation lookups are matched only against these.
   */
  private static final Set<String> INSTANTIABLE = Set.of("module", "interface", "program",
      "checker");
  /**
   * Statement and generate blocks that open a nested lexical scope without declaring a name.
   */
  private static final Set<String> BLOCKS = Set.of("SequentialBlockStatement",
      "ParallelBlockStatement", "GenerateBlock");
  /**
   * Reserved words that are never recorded as declarations or token uses, so an identifier-shaped
   * keyword such as begin is not treated as a name.
   */
  private static final Set<String> KEYWORDS = Set.of(
      "always", "and", "assign", "automatic", "begin", "bit", "buf", "bufif0",
      "bufif1", "byte", "case", "casex", "casez", "class", "clocking", "cmos",
      "config", "const", "constraint", "context", "cover", "covergroup", "default",
      "defparam", "disable", "do", "edge", "else", "end", "endcase", "endclass",
      "endclocking", "endconfig", "endfunction", "endgenerate", "endgroup",
      "endinterface", "endmodule", "endpackage", "endprimitive", "endprogram",
      "endproperty", "endspecify", "endsequence", "endtable", "endtask", "enum",
      "event", "extends", "extern", "final", "for", "force", "foreach", "forever",
      "fork", "function", "generate", "genvar", "highz0", "highz1", "if", "iff",
      "implements", "import", "initial", "inout", "input", "inside", "int",
      "integer", "interface", "intersect", "join", "join_any", "join_none", "large",
      "let", "local", "localparam", "logic", "longint", "macromodule", "medium",
      "modport", "module", "nand", "negedge", "nmos", "nor", "not", "notif0",
      "notif1", "or", "output", "package", "packed", "parameter", "pmos", "posedge",
      "primitive", "priority", "program", "property", "protected", "pull0", "pull1",
      "pulldown", "pullup", "pure", "rand", "randc", "rcmos", "real", "realtime",
      "ref", "reg", "release", "repeat", "return", "rnmos", "rpmos", "rtran",
      "rtranif0", "rtranif1", "scalared", "sequence", "shortint", "shortreal",
      "signed", "small", "soft", "solve", "specify", "specparam", "static", "string",
      "strong0", "strong1", "struct", "supply0", "supply1", "table", "tagged",
      "task", "this", "time", "timeprecision", "timeunit", "tran", "tranif0",
      "tranif1", "tri", "tri0", "tri1", "triand", "trior", "trireg", "type",
      "typedef", "union", "unique", "unsigned", "var", "vectored", "virtual",
      "void", "wait", "wand", "weak0", "weak1", "while", "wire", "with", "wor",
      "xnor", "xor");

  /**
   * Shared by all Collector instances; every recorded name, kind, mode and qualifier string is
   * passed through it.
   */
  final static NamePool NAMES = new NamePool();

  private VerilogRelations() {
  }

  /** Derives name facts from the syntax trees of one source text. */
  public static FileFacts facts(String source) {
    // Empty or blank text needs no parse and yields parsed facts that hold only the root scope.
    if (source == null || source.isBlank()) {
      return empty(true);
    }
    Path dir = null;
    try {
      // The parser is handed a file, so the buffer is written under a fresh temporary folder,
      // which the finally block removes on every path.
      dir = Files.createTempDirectory("linty-verilog-relations");
      var file = dir.resolve("buffer.sv");
      Files.writeString(file, source);
      try (var parser = new SlangParser()) {
        parser.addSource(file.toFile(), source);
        parser.parse(file.toFile());
        // No trees means the parse failed, and this is reported as unparsed facts rather than as
        // an empty success.
        if (parser.getSyntaxTrees() == null) {
          return empty(false);
        }
        var collector = new Collector(source);
        // Each tree is walked first so that structured declarations and uses reserve their spans;
        // simpleUses then records only the tokens not yet claimed.
        parser.getSyntaxTrees().forEach(tree -> {
          collector.walk(tree, 0, null);
          collector.simpleUses(tree);
        });
        return collector.facts();
      }
    } catch (RuntimeException | IOException exception) {
      // Any parser or file failure degrades to unparsed empty facts instead of propagating.
      return empty(false);
    } finally {
      delete(dir);
    }
  }

  /** Parses a workspace once and resolves one document position. */
  public static Result query(List<Source> sources, String uri, int offset) {
    List<NamedFacts> named = new ArrayList<>();
    if (sources != null) {
      // Null entries and entries without a uri are dropped before parsing.
      var present = sources.stream().filter(source -> source != null && source.uri() != null).toList();
      // Several documents are parsed together in one parser run; a single document goes through
      // the one-text path.
      if (present.size() > 1) {
        named.addAll(facts(present));
      } else {
        present.forEach(source -> named.add(new NamedFacts(source.uri(), facts(source.text()))));
      }
    }
    // Nothing is cached here; the graph is built fresh from all given sources on every call.
    return resolve(named).at(uri, offset);
  }

  /**
   * Parses several sources in one run and returns their facts in input order, tagged with each
   * source's uri. If anything throws, every source gets unparsed empty facts.
   */
  private static List<NamedFacts> facts(List<Source> sources) {
    Path dir = null;
    try {
      dir = Files.createTempDirectory("linty-verilog-relations");
      var files = new ArrayList<File>();
      var byPath = new HashMap<String, Source>();
      for (var source : sources) {
        // Each buffer is written under its file name, then looked up by canonical path so the keys
        // match what the parser reports. A repeated name goes to its own numbered folder.
        var name = Path.of(source.uri()).getFileName().toString();
        var file = dir.resolve(name);
        if (Files.exists(file)) {
          // Example: for two uris ending in top.sv, the first is written as dir/top.sv and the
          // second as dir/1/top.sv, where the folder number is how many files were already
          // written.
          file = Files.createDirectories(dir.resolve(String.valueOf(files.size()))).resolve(name);
        }
        // A null text is written as empty and later collected as empty.
        var text = source.text() == null ? "" : source.text();
        Files.writeString(file, text);
        var canonicalFile = file.toFile().getCanonicalFile();
        files.add(canonicalFile);
        byPath.put(canonicalFile.getPath(), source);
      }
      try (var parser = new SlangParser()) {
        for (var file : files) {
          var source = byPath.get(file.getPath());
          parser.addSource(file, source.text());
        }
        parser.parse(files);
        var trees = new HashMap<String, List<SyntaxNode>>();
        if (parser.getSyntaxTrees() != null) {
          for (var tree : parser.getSyntaxTrees()) {
            // Trees without tokens cannot be tied to a file and are skipped.
            if (tree.getAllTokens() == null || tree.getAllTokens().isEmpty()) {
              continue;
            }
            var tokenFile = tree.getAllTokens().get(0).location().file();
            if (tokenFile == null) {
              continue;
            }
            // A tree is assigned to the file of its first token, compared by canonical path so
            // that it matches the keys built above.
            trees.computeIfAbsent(tokenFile.getCanonicalPath(), key -> new ArrayList<>()).add(tree);
          }
        }
        var named = new ArrayList<NamedFacts>();
        for (var file : files) {
          var source = byPath.get(file.getPath());
          var text = source.text() == null ? "" : source.text();
          var collector = new Collector(text);
          // A file with no matching tree still yields parsed facts holding just the root scope.
          for (var tree : trees.getOrDefault(file.getPath(), List.of())) {
            collector.walk(tree, 0, null);
            collector.simpleUses(tree);
          }
          named.add(new NamedFacts(source.uri(), collector.facts()));
        }
        return named;
      }
    } catch (RuntimeException | IOException exception) {
      var named = new ArrayList<NamedFacts>();
      sources.forEach(source -> named.add(new NamedFacts(source.uri(), empty(false))));
      return named;
    } finally {
      delete(dir);
    }
  }

  /**
   * A null list resolves to an empty graph, in which every query answers EMPTY.
   */
  static Resolved resolve(List<NamedFacts> files) {
    return new Resolved(files == null ? List.of() : files);
  }

  /**
   * Maps stored ranges across document edits without reparsing. Ranges inside an edit
   * collapse to the edit.
   */
  public static FileFacts rebase(FileFacts facts, int[] offsets, int[] lengths,
      String[] texts) {
    // Without offsets there is nothing to map, and the same instance is returned.
    if (facts == null || offsets == null || offsets.length == 0) {
      return facts;
    }
    var current = facts;
    var edits = new ArrayList<int[]>();
    for (int index = 0; index < offsets.length; index++) {
      // A missing length makes that edit a pure insertion; a missing text makes it a pure
      // deletion.
      var length = lengths != null && index < lengths.length ? lengths[index] : 0;
      var inserted = texts != null && index < texts.length && texts[index] != null
          ? texts[index].length()
          : 0;
      edits.add(new int[] {offsets[index], length, inserted});
    }
    // Apply from the last edit backwards so earlier offsets stay valid.
    edits.sort((left, right) -> Integer.compare(right[0], left[0]));
    for (var edit : edits) {
      // Each edit is passed as its start, the end of the replaced text and the inserted length.
      // Example: edits at 10 and 40 are applied as 40 first, then 10.
      current = apply(current, edit[0], edit[0] + edit[1], edit[2]);
    }
    return current;
  }

  /**
   * Maps every stored offset through one edit into new FileFacts. Ids, parents, names and flags
   * are kept, and missing imports become an empty list.
   */
  private static FileFacts apply(FileFacts facts, int editStart, int editEnd,
      int inserted) {
    var scopes = new ArrayList<ScopeFact>();
    for (var scope : facts.scopes()) {
      scopes.add(new ScopeFact(scope.id(), scope.parent(),
          mapStart(scope.start(), editStart, editEnd, inserted),
          mapEnd(scope.end(), editStart, editEnd, inserted)));
    }
    var declarations = new ArrayList<DeclFact>();
    for (var declaration : facts.declarations()) {
      declarations.add(new DeclFact(declaration.name(), declaration.kind(),
          declaration.scope(), declaration.body(),
          mapStart(declaration.start(), editStart, editEnd, inserted),
          mapEnd(declaration.end(), editStart, editEnd, inserted),
          declaration.whole(), declaration.global()));
    }
    var uses = new ArrayList<UseFact>();
    for (var use : facts.uses()) {
      uses.add(new UseFact(use.name(), use.mode(), use.qualifier(), use.scope(),
          mapStart(use.start(), editStart, editEnd, inserted),
          mapEnd(use.end(), editStart, editEnd, inserted)));
    }
    var imports = new ArrayList<ImportFact>();
    for (var item : facts.imports() == null ? List.<ImportFact> of() : facts.imports()) {
      imports.add(new ImportFact(item.packageName(), item.member(), item.scope(),
          mapStart(item.at(), editStart, editEnd, inserted)));
    }
    return new FileFacts(facts.parsed(), scopes, declarations, uses, imports);
  }

  /**
   * Maps a range start. An offset before the edit is kept; one at or after the edit end shifts by
   * the size change; one inside the edit moves to the edit start. Example: replacing 10..15 with 3
   * characters gives delta -2, so 8 stays 8, 20 becomes 18 and 12 becomes 10.
   */
  private static int mapStart(int offset, int editStart, int editEnd, int inserted) {
    // Negative offsets mark unknown positions and pass through unchanged.
    if (offset < 0) return offset;
    var delta = inserted - (editEnd - editStart);
    if (offset < editStart) return offset;
    if (offset >= editEnd) return offset + delta;
    return editStart;
  }

  /**
   * Maps a range end with the opposite bias. An end at the edit start is kept; an end past the
   * edit shifts; an end inside the edit or at its end moves to the end of the inserted text. With
   * 10..15 replaced by 3 characters, 10 stays 10, 12 and 15 become 13, and 20 becomes 18.
   */
  private static int mapEnd(int offset, int editStart, int editEnd, int inserted) {
    if (offset < 0) return offset;
    var delta = inserted - (editEnd - editStart);
    if (offset <= editStart) return offset;
    if (offset > editEnd) return offset + delta;
    return editStart + inserted;
  }

  private static FileFacts empty(boolean parsed) {
    // The root scope reaches Integer.MAX_VALUE so it contains any offset.
    var root = List.of(new ScopeFact(0, -1, 0, Integer.MAX_VALUE));
    return new FileFacts(parsed, root, List.of(), List.of(), List.of());
  }

  /**
   * Pairs one document uri with its facts; Resolved is built from a list of these.
   */
  record NamedFacts(String uri, FileFacts facts) {
  }

  /** Name resolution graph over the facts of several files. */
  static final class Resolved {
    /**
     * Scopes, declarations and imports of all files are each kept in one flat list, and lookups
     * scan them linearly, filtering by uri.
     */
    private final List<ScopeRef> scopes = new ArrayList<>();
    private final List<DeclRef> declarations = new ArrayList<>();
    /**
     * Uses per uri together with their resolved targets, so at() scans only one document.
     */
    private final Map<String, List<UseRef>> usesByUri = new HashMap<>();
    private final Map<String, List<DeclRef>> declarationsByUri = new HashMap<>();
    /**
     * For each declaration, every use location that resolved to it.
     */
    private final Map<DeclRef, List<Location>> references = new HashMap<>();
    /**
     * For each declaration, the locations of instantiations that name it as their type.
     */
    private final Map<DeclRef, List<Location>> implementations = new HashMap<>();
    private final List<ImportRef> imports = new ArrayList<>();

    private Resolved(List<NamedFacts> files) {
      // All declarations and imports are loaded before any use is resolved, so a use can reach a
      // declaration from a file that comes later in the list.
      for (var file : files) {
        if (file == null || file.uri() == null || file.facts() == null) {
          continue;
        }
        var facts = file.facts();
        for (var scope : facts.scopes()) {
          scopes.add(new ScopeRef(file.uri(), scope.id(), scope.parent()));
        }
        for (var item : facts.imports() == null ? List.<ImportFact> of() : facts.imports()) {
          if (item.packageName() != null && !item.packageName().isEmpty()) {
            imports.add(new ImportRef(file.uri(), item.packageName(), item.member(),
                item.scope(), item.at()));
          }
        }
        for (var declaration : facts.declarations()) {
          var ref = new DeclRef(file.uri(), declaration.name(), declaration.kind(),
              declaration.scope(), declaration.body(), declaration.start(),
              declaration.end(), declaration.whole(), declaration.global());
          declarations.add(ref);
          declarationsByUri.computeIfAbsent(file.uri(), key -> new ArrayList<>()).add(ref);
        }
      }
      for (var file : files) {
        if (file == null || file.uri() == null || file.facts() == null) {
          continue;
        }
        for (var use : file.facts().uses()) {
          // A use may resolve to several declarations, for example a unit declared in two files,
          // and each of those targets gets the location.
          var targets = resolve(file.uri(), use);
          var stored = new UseRef(file.uri(), use.start(), use.end(), use.mode(), targets);
          usesByUri.computeIfAbsent(file.uri(), key -> new ArrayList<>()).add(stored);
          for (var target : targets) {
            var location = new Location(file.uri(), use.start(), use.end());
            references.computeIfAbsent(target, key -> new ArrayList<>()).add(location);
            if ("unit".equals(use.mode())) {
              implementations.computeIfAbsent(target, key -> new ArrayList<>())
                  .add(location);
            }
          }
        }
      }
    }

    /**
     * Answers one cursor position. Uses covering the offset win; failing that, uses ending exactly
     * at it; failing that, declarations covering or ending at it. Starting from a use, definitions
     * are its targets. Starting from a declaration, implementations list the instantiations of an
     * instantiable unit. References include the targets themselves plus every use resolved to
     * them.
     */
    Result at(String uri, int offset) {
      if (uri == null) {
        return EMPTY;
      }
      var targets = new ArrayList<DeclRef>();
      var fromUse = false;
      var atEnd = new ArrayList<UseRef>();
      for (var use : usesByUri.getOrDefault(uri, List.of())) {
        // Ranges are half-open, so an offset equal to end does not match here.
        if (use.start <= offset && offset < use.end) {
          targets.addAll(use.targets);
          fromUse = true;
        } else if (endsAt(use.start, use.end, offset)) {
          atEnd.add(use);
        }
      }
      if (!fromUse && !atEnd.isEmpty()) {
        for (var use : atEnd) {
          targets.addAll(use.targets);
        }
        fromUse = true;
      }
      if (!fromUse) {
        var edge = new ArrayList<DeclRef>();
        for (var declaration : declarationsByUri.getOrDefault(uri, List.of())) {
          if (declaration.start <= offset && offset < declaration.end) {
            targets.add(declaration);
          } else if (endsAt(declaration.start, declaration.end, offset)) {
            edge.add(declaration);
          }
        }
        // A declaration containing the offset beats one that merely ends there.
        if (targets.isEmpty()) {
          targets.addAll(edge);
        }
      }
      // Drops duplicates by uri and range, and drops targets with a negative start.
      var resolved = distinct(targets);
      if (resolved.isEmpty()) {
        return EMPTY;
      }
      var definitionLocations = new ArrayList<Location>();
      var referenceLocations = new ArrayList<Location>();
      var implementationLocations = new ArrayList<Location>();
      for (var target : resolved) {
        add(referenceLocations, target.uri, target.start, target.end);
        var found = references.get(target);
        if (found != null) {
          referenceLocations.addAll(found);
        }
      }
      if (fromUse) {
        for (var target : resolved) {
          add(definitionLocations, target.uri, target.start, target.end);
        }
      } else {
        for (var target : resolved) {
          if (INSTANTIABLE.contains(target.kind)) {
            var found = implementations.get(target);
            if (found != null) {
              implementationLocations.addAll(found);
            }
          }
        }
      }
      // Each list is sorted by uri, start and end and returned unmodifiable.
      return new Result(sorted(definitionLocations), sorted(referenceLocations),
          sorted(implementationLocations));
    }

    /**
     * Picks declarations for one use by its mode. unit, port and imported uses go straight to
     * global lookups. Simple uses walk outward from their scope, trying a local declaration, then
     * an explicit import, then wildcard imports at each level, and finally fall back to any global
     * unit with that name.
     */
    private List<DeclRef> resolve(String uri, UseFact use) {
      if ("unit".equals(use.mode())) {
        return globals(use.name(), INSTANTIABLE);
      }
      if ("port".equals(use.mode())) {
        return ports(use.qualifier(), use.name());
      }
      if ("imported".equals(use.mode())) {
        return packageMembers(use.qualifier(), use.name());
      }
      // parent returns -1 for the root or an unknown id, which ends the walk.
      for (var current = use.scope(); current >= 0; current = parent(uri, current)) {
        var local = declared(uri, current, use.name(), use.start());
        if (local != null) {
          return List.of(local);
        }
        var explicit = explicitImport(uri, current, use.name(), use.start());
        if (explicit != null) {
          return packageMembers(explicit.packageName(), use.name());
        }
        var wildcard = wildcardMembers(uri, current, use.name());
        if (!wildcard.isEmpty()) {
          return wildcard;
        }
      }
      return globals(use.name(), UNIT_KINDS);
    }

    /**
     * Among same-scope declarations of the name, returns the one with the largest start that is
     * whole-scope or begins before the use. Example: with declarations at 10 and 40, a use at 50
     * gets the one at 40 and a use at 30 gets the one at 10.
     */
    private DeclRef declared(String uri, int scope, String name, int at) {
      DeclRef best = null;
      for (var declaration : declarations) {
        if (declaration.uri.equals(uri) && declaration.scope == scope
            && declaration.name.equals(name)
            && (declaration.whole || declaration.start < at)
            && (best == null || declaration.start > best.start)) {
          best = declaration;
        }
      }
      return best;
    }

    /**
     * Returns the latest explicit import of exactly this name in this scope that appears before
     * the use; wildcard imports are excluded.
     */
    private ImportRef explicitImport(String uri, int scope, String name, int at) {
      ImportRef best = null;
      for (var item : imports) {
        if (item.uri.equals(uri) && item.scope == scope && !"*".equals(item.member)
            && name.equals(item.member) && item.at < at
            && (best == null || item.at > best.at)) {
          best = item;
        }
      }
      return best;
    }

    /**
     * Looks the name up in each package wildcard-imported in this scope, visiting each package
     * name once; wildcard imports are not position-checked against the use.
     */
    private List<DeclRef> wildcardMembers(String uri, int scope, String name) {
      var found = new ArrayList<DeclRef>();
      var seen = new HashSet<String>();
      for (var item : imports) {
        if (item.uri.equals(uri) && item.scope == scope && "*".equals(item.member)
            && seen.add(item.packageName)) {
          found.addAll(packageMembers(item.packageName, name));
        }
      }
      return distinct(found);
    }

    /**
     * Finds members by matching the body scope id of a package declaration within that package's
     * own file; several packages of the same name all contribute their matches.
     */
    private List<DeclRef> packageMembers(String packageName, String name) {
      if (packageName == null || packageName.isEmpty() || name == null
          || name.isEmpty()) {
        return List.of();
      }
      var found = new ArrayList<DeclRef>();
      for (var declaration : globals(packageName, Set.of("package"))) {
        for (var member : declarations) {
          if (member.uri.equals(declaration.uri) && member.scope == declaration.body
              && member.name.equals(name)) {
            found.add(member);
          }
        }
      }
      return found;
    }

    /**
     * Linear search for the parent id of a scope within one file; returns -1 when it is not found.
     */
    private int parent(String uri, int scope) {
      for (var item : scopes) {
        if (item.uri.equals(uri) && item.id == scope) {
          return item.parent;
        }
      }
      return -1;
    }

    /**
     * Returns declarations across every file that are flagged global, have one of the given kinds
     * and have exactly this name.
     */
    private List<DeclRef> globals(String name, Set<String> kinds) {
      var found = new ArrayList<DeclRef>();
      for (var declaration : declarations) {
        if (declaration.global && kinds.contains(declaration.kind)
            && declaration.name.equals(name)) {
          found.add(declaration);
        }
      }
      return found;
    }

    /**
     * Returns the ports and parameters declared directly in the body scope of each instantiable
     * unit named unit.
     */
    private List<DeclRef> ports(String unit, String name) {
      var found = new ArrayList<DeclRef>();
      for (var declaration : globals(unit, INSTANTIABLE)) {
        for (var member : declarations) {
          if (member.uri.equals(declaration.uri) && member.scope == declaration.body
              && member.name.equals(name)
              && ("port".equals(member.kind) || "parameter".equals(member.kind))) {
            found.add(member);
          }
        }
      }
      return found;
    }

    /**
     * True when offset sits exactly at the end of a non-empty range with a known start.
     */
    private static boolean endsAt(int start, int end, int offset) {
      return start >= 0 && start < end && offset == end;
    }

    private static List<DeclRef> distinct(List<DeclRef> targets) {
      var found = new ArrayList<DeclRef>();
      var seen = new HashSet<String>();
      for (var target : targets) {
        if (target.start < 0) {
          continue;
        }
        // NUL separators keep keys unambiguous between uri, start and end.
        var key = target.uri + "\0" + target.start + "\0" + target.end;
        if (seen.add(key)) {
          found.add(target);
        }
      }
      return found;
    }

    /**
     * Adds a location unless its range is empty or negative, or the same uri and range is already
     * present.
     */
    private static void add(List<Location> locations, String uri, int start, int end) {
      if (start < 0 || end <= start) {
        return;
      }
      for (var location : locations) {
        if (location.uri().equals(uri) && location.start() == start
            && location.end() == end) {
          return;
        }
      }
      locations.add(new Location(uri, start, end));
    }

    private static List<Location> sorted(List<Location> locations) {
      var copy = new ArrayList<>(locations);
      copy.sort(Comparator.comparing(Location::uri)
          .thenComparingInt(Location::start).thenComparingInt(Location::end));
      return List.copyOf(copy);
    }
  }

  /**
   * Keeps a resolved graph until a file changes; the next refresh then rebuilds it.
   */
  static final class Incremental {
    /**
     * Uris changed since the last build; every note or forget also discards the cached graph.
     */
    private final java.util.Set<String> pending = new java.util.HashSet<>();
    private Resolved current;
    private int builds;

    void note(String uri, FileFacts facts) {
      if (uri == null || facts == null) {
        return;
      }
      pending.add(uri);
      current = null;
    }

    void forget(String uri) {
      pending.add(uri);
      current = null;
    }

    /**
     * Rebuilds only when no graph exists or something is pending, and returns whether it rebuilt.
     * The caller supplies the full current set of facts, because no per-file state is kept here.
     */
    boolean refresh(List<NamedFacts> files) {
      if (current != null && pending.isEmpty()) {
        return false;
      }
      current = resolve(files);
      pending.clear();
      builds++;
      return true;
    }

    /**
     * Before the first refresh, or after a note or forget with no refresh since, every query
     * answers EMPTY.
     */
    Result at(String uri, int offset) {
      if (current == null) {
        return EMPTY;
      }
      return current.at(uri, offset);
    }

    int builds() {
      return builds;
    }
  }

  /**
   * Walks the syntax trees of one source text and records its scopes, declarations, uses and
   * imports. reserved holds start:end keys of every span already claimed, so a token recorded
   * structurally is never recorded again as a simple use or a second declaration.
   */
  private static final class Collector {
    private final String source;
    private final int[] lineStarts;
    private final List<ScopeFact> scopes = new ArrayList<>();
    private final List<DeclFact> declarations = new ArrayList<>();
    private final List<UseFact> uses = new ArrayList<>();
    private final List<ImportFact> imports = new ArrayList<>();
    private final java.util.Set<String> reserved = new java.util.HashSet<>();

    private Collector(String source) {
      this.source = source;
      this.lineStarts = lineStarts(source);
      // Root scope id 0 with parent -1; its end is at least 1, so an empty text still has a
      // non-empty root.
      scopes.add(new ScopeFact(0, -1, 0, Math.max(source.length(), 1)));
    }

    private static int[] lineStarts(String source) {
      var count = 1;
      for (int index = 0; index < source.length(); index++) {
        if (source.charAt(index) == '\n') {
          count++;
        }
      }
      var starts = new int[count];
      var line = 1;
      for (int index = 0; index < source.length() && line < count; index++) {
        if (source.charAt(index) == '\n') {
          starts[line++] = index + 1;
        }
      }
      return starts;
    }

    private FileFacts facts() {
      return new FileFacts(true, List.copyOf(scopes), List.copyOf(declarations),
          List.copyOf(uses), List.copyOf(imports));
    }

    /**
     * Dispatches on the syntax kind name. Units, routines, instantiations, imports and scoped
     * names handle their own children and return. Other cases record what they declare and then
     * walk children in the same scope, while blocks walk them in a new child scope. instanceType
     * carries the type name of the enclosing instantiation down to named port connections.
     */
    private void walk(SyntaxNode node, int scope, String instanceType) {
      if (node == null) {
        return;
      }
      var kind = node.kind();
      var name = kind == null ? "" : kind.toString();
      if (UNITS.contains(name)) {
        openUnit(node, scope, unitKind(name));
        return;
      }
      if ("FunctionDeclaration".equals(name) || "TaskDeclaration".equals(name)) {
        openRoutine(node, scope, "TaskDeclaration".equals(name) ? "task" : "function");
        return;
      }
      if (BLOCKS.contains(name)) {
        var child = openScope(node, scope);
        walkChildren(node, child, instanceType);
        return;
      }
      if ("DataDeclaration".equals(name) || "NetDeclaration".equals(name)) {
        addDeclarators(node, scope, "variable", false);
        walkChildren(node, scope, instanceType);
        return;
      }
      if ("ParameterDeclaration".equals(name)) {
        addDeclarators(node, scope, "parameter", true);
        walkChildren(node, scope, instanceType);
        return;
      }
      if ("TypedefDeclaration".equals(name)) {
        addDecl(node.member("name"), scope, "typedef", -1, false, false);
        walkChildren(node, scope, instanceType);
        return;
      }
      if ("GenvarDeclaration".equals(name)) {
        for (var identifier : node.memberList("identifiers")) {
          addDecl(identifier, scope, "genvar", -1, false, false);
        }
        walkChildren(node, scope, instanceType);
        return;
      }
      if ("HierarchyInstantiation".equals(name) || "PrimitiveInstantiation".equals(name)
          || "CheckerInstantiation".equals(name)) {
        openInstantiation(node, scope);
        return;
      }
      if ("PackageImportDeclaration".equals(name)) {
        addPackageImport(node, scope);
        return;
      }
      if ("EnumType".equals(name)) {
        for (var member : node.memberList("members")) {
          addDeclarators(member, scope, "enum", false);
        }
        walkChildren(node, scope, instanceType);
        return;
      }
      if ("ScopedName".equals(name)) {
        addScopedName(node, scope, instanceType);
        return;
      }
      // A named port connection becomes a port use qualified by the instance type, so it resolves
      // against that unit's ports and parameters.
      if ("NamedPortConnection".equals(name) && instanceType != null && !instanceType.isEmpty()) {
        var port = node.member("name");
        addUse(port, scope, "port", instanceType);
        walkChildren(node, scope, instanceType);
        return;
      }
      walkChildren(node, scope, instanceType);
    }

    /**
     * The unit name is declared as global in the outer scope, while header parameters, ports, the
     * end label and all children belong to the new body scope. Children get a null instanceType,
     * so port connections of an outer instantiation do not leak in.
     */
    private void openUnit(SyntaxNode node, int scope, String kind) {
      var identifier = unitName(node, kind);
      var body = openScope(node, scope);
      addDecl(identifier, scope, kind, body, false, true);
      addHeader(node, body);
      // An end label, such as the name after endmodule, is recorded as a simple use from the body
      // scope and resolves outward to the unit declaration.
      addUse(endLabel(node), body, "simple", "");
      walkChildren(node, body, null);
    }

    /**
     * Functions and tasks declare their name in the enclosing scope and their ports as whole-scope
     * declarations of the body, so ports are visible before their textual position.
     */
    private void openRoutine(SyntaxNode node, int scope, String kind) {
      var prototype = node.member("prototype");
      var identifier = prototype == null ? null : prototype.member("name");
      var body = openScope(node, scope);
      addDecl(identifier, scope, kind, body, false, false);
      if (prototype != null) {
        addDeclarators(prototype.member("portList"), body, "port", true);
      }
      addUse(endLabel(node), body, "simple", "");
      walkChildren(node, body, null);
    }

    private void openInstantiation(SyntaxNode node, int scope) {
      var type = node.member("type");
      var typeName = text(type);
      // The type is recorded as a unit use, and its text is passed down so that named port
      // connections resolve against that unit.
      addUse(type, scope, "unit", "");
      for (var instance : node.memberList("instances")) {
        // An instance for which the HierarchicalInstance wrapper throws is skipped rather than
        // failing the whole file.
        try {
          addDecl(new HierarchicalInstance(instance).identifier(), scope,
              "instance", -1, false, false);
        } catch (RuntimeException ignored) {
        }
      }
      walkChildren(node, scope, typeName);
    }

    /**
     * Each import item records a use of the package name and an import fact positioned at the
     * imported item. A named member also becomes a qualified use; a * is only reserved so it is
     * not taken as a name. Items missing either part are skipped.
     */
    private void addPackageImport(SyntaxNode node, int scope) {
      for (var item : node.memberList("items")) {
        var packageName = item.member("package");
        var imported = item.member("item");
        var unit = text(packageName);
        var member = text(imported);
        if (unit.isEmpty() || member.isEmpty()) {
          continue;
        }
        addUse(packageName, scope, "simple", "");
        var span = spanOf(imported);
        if ("*".equals(member)) {
          reserve(imported);
        } else {
          addUse(imported, scope, "imported", unit);
        }
        imports.add(new ImportFact(NAMES.share(unit), NAMES.share(member),
            scope, span == null ? 0 : span.start));
      }
    }

    /**
     * Handles qualified names such as pkg::name. The left side is walked normally. When it is a
     * plain identifier and the right side is an identifier name, the right side becomes an
     * imported use qualified by the left text; otherwise the right side is only reserved and stays
     * unresolved.
     */
    private void addScopedName(SyntaxNode node, int scope, String instanceType) {
      var left = node.member("left");
      var right = node.member("right");
      walk(left, scope, instanceType);
      var qualifier = identifierText(left);
      var member = nameToken(right);
      if (!qualifier.isEmpty() && member != null) {
        addUse(member, scope, "imported", qualifier);
      } else {
        reserve(right);
      }
    }

    /**
     * Only a plain IdentifierName yields a qualifier; any other left side gives an empty string.
     */
    private String identifierText(SyntaxNode node) {
      var kind = node == null ? null : node.kind();
      return kind != null && "IdentifierName".equals(kind.toString())
          ? text(node)
          : "";
    }

    /**
     * Returns the identifier token of an identifier name, or the node itself when it has no
     * identifier member; other kinds give null.
     */
    private static SyntaxNode nameToken(SyntaxNode node) {
      var kind = node == null ? null : node.kind();
      if (kind == null) {
        return null;
      }
      var name = kind.toString();
      if (!"IdentifierName".equals(name) && !"IdentifierSelectName".equals(name)) {
        return null;
      }
      var identifier = node.member("identifier");
      return identifier == null ? node : identifier;
    }

    /**
     * Parameters and ports may hang off a header or directly off the unit node, so both places are
     * searched.
     */
    private void addHeader(SyntaxNode node, int scope) {
      var header = node.member("header");
      if (header != null) {
        addDeclarators(header.member("parameters"), scope, "parameter", true);
        addDeclarators(header.member("ports"), scope, "port", true);
      }
      addDeclarators(node.member("parameters"), scope, "parameter", true);
    }

    /**
     * Recursively finds declarator-like nodes beneath node and declares their identifiers.
     * Recursion stops at nested units and routines so their parameters and ports are not
     * attributed to the outer scope.
     */
    private void addDeclarators(SyntaxNode node, int scope, String kind, boolean whole) {
      if (node == null) {
        return;
      }
      var name = node.kind() == null ? "" : node.kind().toString();
      if ("Declarator".equals(name)) {
        addDecl(new Declarator(node).identifier(), scope, kind, -1, whole, false);
        return;
      }
      if ("ImplicitAnsiPort".equals(name) || "FunctionPort".equals(name)) {
        var declarator = node.member("declarator");
        if (declarator != null) {
          addDecl(new Declarator(declarator).identifier(), scope, kind, -1, whole, false);
        }
        return;
      }
      if ("ExplicitAnsiPort".equals(name) || "ExplicitNonAnsiPort".equals(name)) {
        addDecl(node.member("name"), scope, kind, -1, whole, false);
        return;
      }
      if (UNITS.contains(name) || "FunctionDeclaration".equals(name)
          || "TaskDeclaration".equals(name)) {
        return;
      }
      for (int index = 0; index < node.children(); index++) {
        addDeclarators(node.child(index), scope, kind, whole);
      }
    }

    private void walkChildren(SyntaxNode node, int scope, String instanceType) {
      for (int index = 0; index < node.children(); index++) {
        walk(node.child(index), scope, instanceType);
      }
    }

    /**
     * Appends a scope whose id is its index in the list. A node without a usable span gets range
     * 0..0, which contains no offset.
     */
    private int openScope(SyntaxNode node, int parent) {
      var span = spanOf(node);
      var start = span == null ? 0 : span.start;
      var end = span == null ? 0 : span.end;
      var id = scopes.size();
      scopes.add(new ScopeFact(id, parent, start, end));
      return id;
    }

    /**
     * Records every identifier token not already reserved as a simple use in the innermost scope
     * around it; keywords and names starting with $ are skipped.
     */
    private void simpleUses(SyntaxNode node) {
      var tokens = node.getAllTokens();
      if (tokens == null) {
        return;
      }
      for (var token : tokens) {
        var raw = token.rawText();
        if (!identifier(raw) || KEYWORDS.contains(raw)) {
          continue;
        }
        var span = spanOf(token);
        if (span == null || reserved.contains(key(span))) {
          continue;
        }
        // Reserving here keeps a token from being recorded twice if it is visited again.
        reserved.add(key(span));
        uses.add(new UseFact(NAMES.share(raw), "simple", "", scopeAt(span.start),
            span.start, span.end));
      }
    }

    /**
     * First claim wins: a span already reserved by an earlier declaration or use is not declared
     * again. Otherwise the node and its tokens are reserved even when the name turns out empty or
     * is a keyword.
     */
    private void addDecl(SyntaxNode node, int scope, String kind, int body,
        boolean whole, boolean global) {
      var span = spanOf(node);
      if (span != null && reserved.contains(key(span))) {
        return;
      }
      span = reserve(node);
      var name = text(node);
      if (span != null && !name.isEmpty() && !KEYWORDS.contains(name)) {
        declarations.add(new DeclFact(NAMES.share(name), NAMES.share(kind), scope, body,
            span.start, span.end, whole, global));
      }
    }

    /**
     * Reserves the node's tokens and records a use only if the node has a span and text; a null
     * node records nothing.
     */
    private void addUse(SyntaxNode node, int scope, String mode, String qualifier) {
      var span = reserve(node);
      var name = text(node);
      if (span != null && !name.isEmpty()) {
        uses.add(new UseFact(NAMES.share(name), NAMES.share(mode),
            NAMES.share(qualifier == null ? "" : qualifier), scope, span.start, span.end));
      }
    }

    /**
     * Marks the node's own span and each of its token spans as claimed, and returns the node span,
     * or null when it has none.
     */
    private Span reserve(SyntaxNode node) {
      var span = spanOf(node);
      if (span != null) {
        reserved.add(key(span));
      }
      if (node != null && node.getAllTokens() != null) {
        for (var token : node.getAllTokens()) {
          var tokenSpan = spanOf(token);
          if (tokenSpan != null) {
            reserved.add(key(tokenSpan));
          }
        }
      }
      return span;
    }

    /**
     * Picks the scope with the greatest start that contains offset, so the innermost nested scope
     * wins. On equal starts the higher id wins, since a child is opened after its parent. Falls
     * back to root 0.
     */
    private int scopeAt(int offset) {
      var best = 0;
      var bestStart = -1;
      for (var scope : scopes) {
        if (scope.start() <= offset && offset < scope.end()
            && (scope.start() > bestStart
                || scope.start() == bestStart && scope.id() >= best)) {
          best = scope.id();
          bestStart = scope.start();
        }
      }
      return best;
    }

    /**
     * Converts the node's line and column location into character offsets; an empty or inverted
     * range yields null, and such nodes are neither declared nor used.
     */
    private Span spanOf(SyntaxNode node) {
      var location = node == null ? null : node.location();
      if (location == null) {
        return null;
      }
      var start = offset(location.line(), location.column());
      var end = offset(location.endLine(), location.endColumn());
      return end <= start ? null : new Span(start, end);
    }

    private int offset(int line, int column) {
      var start = line > lineStarts.length
          ? source.length()
          : line < 1 ? 0 : lineStarts[line - 1];
      return Math.min(source.length(), start + Math.max(0, column - 1));
    }

    /**
     * Tries the raw text, then the identifier member, then a name member, then the first token,
     * and returns the first non-empty result or an empty string.
     */
    private static String text(SyntaxNode node) {
      if (node == null) {
        return "";
      }
      var raw = node.rawText();
      if (raw != null && !raw.isEmpty()) {
        return raw;
      }
      var identifier = node.member("identifier");
      if (identifier != null) {
        var nested = text(identifier);
        if (!nested.isEmpty()) {
          return nested;
        }
      }
      var name = node.member("name");
      if (name != null && name != node) {
        var nested = text(name);
        if (!nested.isEmpty()) {
          return nested;
        }
      }
      if (node.getAllTokens() == null || node.getAllTokens().isEmpty()) {
        return "";
      }
      var token = node.getAllTokens().get(0).rawText();
      return token == null ? "" : token;
    }

    /**
     * Class and checker names sit on the node itself; other units carry the name in their header
     * and fall back to the node.
     */
    private static SyntaxNode unitName(SyntaxNode node, String kind) {
      if ("class".equals(kind) || "checker".equals(kind)) {
        return node.member("name");
      }
      var header = node.member("header");
      return header != null && header.member("name") != null
          ? header.member("name")
          : node.member("name");
    }

    /**
     * Reads the label after the unit or routine end keyword, preferring blockName over
     * endBlockName, and returns its name member when it has one.
     */
    private static SyntaxNode endLabel(SyntaxNode node) {
      var block = node.member("blockName");
      if (block == null) {
        block = node.member("endBlockName");
      }
      if (block == null) {
        return null;
      }
      var name = block.member("name");
      return name == null ? block : name;
    }

    /**
     * ModuleDeclaration and any unlisted kind map to module.
     */
    private static String unitKind(String syntax) {
      return switch (syntax) {
        case "InterfaceDeclaration" -> "interface";
        case "ProgramDeclaration" -> "program";
        case "PackageDeclaration" -> "package";
        case "ClassDeclaration" -> "class";
        case "CheckerDeclaration" -> "checker";
        default -> "module";
      };
    }

    /**
     * Accepts simple identifiers: a letter or underscore first, then letters, digits, underscores
     * or $. Example: "a$b" passes, while "$display" and "9a" fail.
     */
    private static boolean identifier(String raw) {
      if (raw == null || raw.isEmpty() || raw.charAt(0) == '$') {
        return false;
      }
      var first = raw.charAt(0);
      if (first != '_' && !Character.isLetter(first)) {
        return false;
      }
      for (int index = 1; index < raw.length(); index++) {
        var current = raw.charAt(index);
        if (current != '_' && current != '$' && !Character.isLetterOrDigit(current)) {
          return false;
        }
      }
      return true;
    }

    private static String key(Span span) {
      return span.start + ":" + span.end;
    }
  }

  /**
   * Removes the folder and everything in it. Reverse path order places children before their
   * parent, so the deepest entries are deleted first; failures are ignored.
   */
  private static void delete(Path dir) {
    if (dir == null) {
      return;
    }
    try (var paths = Files.walk(dir)) {
      paths.sorted(Comparator.reverseOrder()).forEach(path -> {
        try {
          Files.deleteIfExists(path);
        } catch (IOException ignored) {
        }
      });
    } catch (IOException ignored) {
    }
  }

  /**
   * A half-open character range in the collected text.
   */
  private record Span(int start, int end) {
  }

  private record ScopeRef(String uri, int id, int parent) {
  }

  /**
   * The resolved-side copy of a DeclFact, tagged with its uri. As a record it compares by all
   * fields, which is what keys the references and implementations maps.
   */
  private record DeclRef(String uri, String name, String kind, int scope, int body, int start,
                         int end, boolean whole, boolean global) {
  }

  /**
   * A stored use together with the declarations it resolved to.
   */
  private record UseRef(String uri, int start, int end, String mode, List<DeclRef> targets) {
  }

  private record ImportRef(String uri, String packageName, String member, int scope, int at) {
  }
}
