package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.hdl.NamePool;
import com.briratec.sonar.plugins.vhdl.api.tree.*;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Scope-aware relations (definitions, references, implementations) computed from the VHDL
 * syntax tree.
 *
 * Resolution runs in two phases. {@code facts} collects, per file, the lexical regions,
 * declarations, name uses (with their enclosing region), imports, body links and interface
 * members. {@code query} then links them across files: a use is resolved by walking its
 * enclosing regions outward, then through the entity or package region a body links to,
 * then through the use clauses that cover it. Names compare case-insensitively, except
 * extended identifiers. What cannot be linked resolves to an empty result. Every offset is
 * a character offset into the analyzed {@code ConditionalAnalysis.apply(source)} text.
 */
public final class VhdlRelations {

  /**
   * One pool for every key and stored string built in this class.
   */
  static final NamePool NAMES = new NamePool();

  private VhdlRelations() {
  }

  public record Source(String uri, String text) {
  }

  public record Location(String uri, int start, int end) {
  }

  public record Result(List<Location> definitions, List<Location> references, List<Location> implementations) {
  }

  /** A lexical scope (the file, a design unit, a process, block, generate, loop, subprogram, record, ...), with its parent id ({@code -1} for the file) and the unit name it links to. */
  public record Region(int id, int parent, String kind, String name, String link) {
  }

  /**
   * A declared entity. start/end is the name token range ({@code -1} for the implicit
   * library declarations {@code work} / {@code std}); region the enclosing scope;
   * introduced the region this declaration opens ({@code -1} when none), so a record
   * declaration leads to its fields.
   */
  public record Declaration(String name, String kind, String typeName, int start, int end, int region,
      int introduced) {
  }

  /**
   * A name use. mode: simple (region walk), entity / architecture / package (a binding that
   * names library units), selected (qualifier refers to nested members). qualifier is the
   * prefix name for selected, the entity name for architecture,
   * {@code entity:Name} for a formal of an entity instantiation, and empty otherwise.
   */
  public record Use(String name, int start, int end, int region, String mode, String qualifier) {
  }

  /**
   * A use clause import: the unit and the imported member (empty for {@code all}), effective
   * from {@code at} (the end of the clause).
   */
  public record Import(int region, int at, String unit, String member) {
  }

  /** An implementation site: an architecture for its entity, a package body for its package, a subprogram body for its subprogram. */
  public record Body(String relation, String name, int region, int start, int end) {
  }

  /**
   * An interface element (generic / port): mode is the lower-cased direction
   * ({@code "in"}, {@code "out"}, ...), or the empty string when none is written.
   * {@code type} is the type's source slice (comments dropped, whitespace collapsed).
   * {@code className} is the written class (constant / signal / variable / file) or the
   * empty string, {@code signalKind} the lower-cased signal kind or the empty string,
   * and {@code defaultValue} the source slice of the default expression: empty when none
   * is written.
   */
  public record Member(String name, String kind, String className, String mode, String type,
      String signalKind, String defaultValue,
      int region) {
  }

  /**
   * Everything {@link #query} links across files, in file-local numbering.
   * {@code parsed == false} means the file could not be parsed.
   */
  public record FileFacts(boolean parsed, List<Region> regions, List<Declaration> declarations, List<Use> uses,
      List<Import> imports, List<Body> bodies, List<Member> members) {
  }

  /**
   * Shared empty result; its lists are immutable.
   */
  private static final Result EMPTY = new Result(List.of(), List.of(), List.of());

  /** Collects one file's regions, declarations, uses, imports and body links from the structured tree. */
  public static FileFacts facts(String sourceText) {
    return facts(sourceText, true);
  }

  /** A facts pass that collects interface members only when asked to. */
  static FileFacts facts(String sourceText, boolean collectMembers) {
    // Null or blank text counts as parsed with no facts, unlike a parse failure, which reports
    // parsed as false.
    if (sourceText == null || sourceText.isBlank()) {
      return empty(true);
    }
    final String condSource;
    final VhdlTree tree;
    try {
      // Every offset collected below refers to this conditionally analysed text, which is why the
      // collector is given condSource rather than sourceText.
      condSource = ConditionalAnalysis.apply(sourceText);
      tree = VhdlParser.createParser(StandardCharsets.UTF_8).parse(condSource);
    } catch (RuntimeException parseError) {
      return empty(false);
    }
    Collector collector = new Collector(condSource, collectMembers);
    tree.accept(collector);
    return collector.facts();
  }

  /**
   * Resolves the answer for one file: a one-shot convenience over {@link #resolve}
   * plus {@link Resolved#at}.
   */
  public static Result query(List<Source> sources, String uri, int offset) {
    List<NamedFacts> named = new ArrayList<>();
    if (sources != null) {
      for (Source source : sources) {
        // Null sources and sources without a uri are skipped. A null text is handled as blank by
        // facts.
        if (source == null || source.uri() == null) {
          continue;
        }
        named.add(new NamedFacts(source.uri(), facts(source.text())));
      }
    }
    return queryFacts(named, uri, offset);
  }

  static Result queryFacts(List<NamedFacts> files, String uri, int offset) {
    if (uri == null || files == null || files.isEmpty()) {
      return EMPTY;
    }
    return resolve(files).at(uri, offset);
  }

  /**
   * Resolves every name use across the workspace once: every use's targets plus every
   * declaration's incoming references are computed up front, so a query only looks up
   * the use or declaration at the cursor.
   */
  static Resolved resolve(List<NamedFacts> files) {
    return new Resolved(files == null ? List.of() : files);
  }

  /** All answers for one workspace snapshot, ready for per-position lookup. */
  static final class Resolved {

    private final World world;

    private Resolved(World world) {
      this.world = world;
    }

    private Resolved(List<NamedFacts> files) {
      this(new World(files));
    }

    /** The merged use/declaration answer at one cursor position in one file (empty when outside every use and declaration). */
    Result at(String fileKey, int offset) {
      if (fileKey == null) {
        return EMPTY;
      }
      return world.at(fileKey, offset);
    }

    /** Number of uses in the resolved workspace. */
    int useCount() {
      return world.useCount();
    }
  }

  /**
   * Incremental resolution: keeps each file's exports and dependencies, so a change
   * re-resolves only the changed files and the files depending on units whose exports
   * changed; every other file restores the targets it resolved to last time.
   */
  static final class Incremental {

    /** Each file's exports (unit key to export text), kept per uri so a removal un-merges without losing other files' copies. */
    private final Map<String, Map<String, String>> exportsByFile = new HashMap<>();
    /** Each file's depends-on keys, for propagating an export change to its dependents. */
    private final Map<String, Set<String>> dependsByFile = new HashMap<>();
    /** The current merged export text per unit key (what the dependency propagation compares). */
    private final Map<String, String> mergedExports = new HashMap<>();
    /** The facts each file's cached resolution was last computed from, for identity reuse. */
    private final Map<String, FileFacts> lastFacts = new HashMap<>();
    /** Per file, the declaration targets its uses resolved to last rebuild, for cache reuse. */
    private final Map<String, List<List<String>>> lastTargets = new HashMap<>();
    /** Files whose resolution is out of date. */
    private final Set<String> pending = new HashSet<>();

    private Resolved resolved;
    private int rebuilds;
    private int rebuiltFiles;

    /** Records a refreshed file (facts null when unparsed) and marks affected files. */
    void note(String fileKey, FileFacts facts) {
      // An unparsed file (null facts) exports and depends on nothing, so the units it used to
      // export count as removed.
      Map<String, String> newExports = facts == null ? Map.of() : exportsOf(facts);
      Map<String, String> oldExports = exportsByFile.getOrDefault(fileKey, Map.of());
      exportsByFile.put(fileKey, newExports);
      dependsByFile.put(fileKey, facts == null ? Set.of() : dependenciesOf(facts));
      // The noted file itself always re-resolves, even when its exports are unchanged.
      pending.add(fileKey);
      // exportsByFile must already hold the new exports here, because changedUnits merges from it.
      propagate(changedUnits(oldExports, newExports));
      // Drops the cached resolution; the next refresh rebuilds it.
      resolved = null;
    }

    /** Drops a removed file; its export keys disappear and consumers re-resolve. */
    void forget(String fileKey) {
      // Removed first, so the merge in changedUnits no longer sees this file.
      Map<String, String> oldExports = exportsByFile.remove(fileKey);
      dependsByFile.remove(fileKey);
      lastFacts.remove(fileKey);
      lastTargets.remove(fileKey);
      pending.remove(fileKey);
      // Null when the file was never noted. It then contributed no exports, so no dependent needs
      // marking.
      if (oldExports != null) {
        propagate(changedUnits(oldExports, Map.of()));
      }
      resolved = null;
    }

    /** Marks every file depending on a changed export for resolution. */
    private void propagate(Set<String> changed) {
      if (changed.isEmpty()) {
        return;
      }
      for (Map.Entry<String, Set<String>> entry : dependsByFile.entrySet()) {
        for (String depend : entry.getValue()) {
          if (changed.contains(depend)) {
            pending.add(entry.getKey());
            // One matching dependency is enough to mark the file.
            break;
          }
        }
      }
    }

    /** The export keys whose merged text changed between the old and new file exports. */
    private Set<String> changedUnits(Map<String, String> oldExports, Map<String, String> newExports) {
      Set<String> keys = new HashSet<>();
      keys.addAll(oldExports.keySet());
      keys.addAll(newExports.keySet());
      Set<String> changed = new HashSet<>();
      for (String unitKey : keys) {
        String merged = merge(unitKey);
        String known = mergedExports.getOrDefault(unitKey, "");
        if (!known.equals(merged)) {
          if (merged.isEmpty()) {
            mergedExports.remove(unitKey);
          } else {
            mergedExports.put(unitKey, merged);
          }
          changed.add(unitKey);
        }
      }
      return changed;
    }

    /**
     * Each part is prefixed with its file uri, so the same unit text in two files is not mistaken
     * for a single copy. Sorting makes the result independent of HashMap iteration order; without
     * it, an unchanged unit could compare as changed. Example: "y" exported by a.vhd and "x" by
     * b.vhd merge to "a.vhd=y\nb.vhd=x".
     */
    private String merge(String unitKey) {
      List<String> parts = new ArrayList<>();
      for (Map.Entry<String, Map<String, String>> entry : exportsByFile.entrySet()) {
        String text = entry.getValue().get(unitKey);
        if (text != null) {
          parts.add(entry.getKey() + "=" + text);
        }
      }
      parts.sort(Comparator.naturalOrder());
      return String.join("\n", parts);
    }

    /**
     * Ensures the cached resolution matches {@code files}: pending files, files whose facts
     * changed and files whose saved targets no longer match re-resolve against the full
     * world; every other file restores its saved targets. Returns false when nothing had
     * to be rebuilt.
     */
    boolean refresh(List<NamedFacts> files) {
      // Change detection relies on note and forget having marked files pending. With a cached
      // resolution and nothing pending, the cache is kept as is, even if a different files list is
      // passed.
      if (resolved != null && pending.isEmpty()) {
        return false;
      }
      // Copied up front because pending is cleared only after the new resolution is installed.
      Set<String> rebuild = new HashSet<>(pending);
      // Uses are deferred, so each file below either re-resolves or restores its saved targets.
      // Every use starts with no targets.
      World world = new World(files, true);
      int resolvedFiles = 0;
      if (files != null) {
        for (NamedFacts named : files) {
          if (named.facts() == null || !named.facts().parsed()) {
            continue;
          }
          String uri = named.uri();
          // Facts are compared by reference, so any new FileFacts object forces re-resolution,
          // even if its content is equal. restore runs last and only when both earlier tests pass.
          // When it fails, it leaves the file's uses untouched for resolveUri.
          if (rebuild.contains(uri) || named.facts() != lastFacts.get(uri)
              || !world.restore(uri, lastTargets.get(uri))) {
            world.resolveUri(uri);
            lastFacts.put(uri, named.facts());
            // Targets are saved by declaration key, so the next refresh can reattach them to the
            // declarations of a freshly built world.
            lastTargets.put(uri, world.snapshot(uri));
            resolvedFiles++;
          }
        }
      }
      // Runs only after every file has resolved or restored, because a declaration's references
      // come from the uses of all files.
      world.indexReferences();
      resolved = new Resolved(world);
      pending.clear();
      rebuiltFiles = resolvedFiles;
      rebuilds++;
      return true;
    }

    /** Navigation for one file at a cursor offset, against the current resolution. */
    Result at(String fileKey, int offset) {
      return resolved == null || fileKey == null ? EMPTY : resolved.at(fileKey, offset);
    }

    int rebuilds() {
      return rebuilds;
    }

    int lastResolvedFiles() {
      return rebuiltFiles;
    }

    int resolvedUses() {
      return resolved == null ? 0 : resolved.useCount();
    }
  }

  /**
   * The export text of a file per unit key: design unit declarations, declarations
   * directly inside an entity / package / configuration / context (with the names of
   * the members they introduce), and each architecture's entity link. Declarations
   * inside bodies are not exported.
   */
  private static Map<String, String> exportsOf(FileFacts facts) {
    Map<Integer, Region> regionById = new HashMap<>();
    Map<Integer, List<Declaration>> membersOf = new HashMap<>();
    for (Region region : facts.regions()) {
      regionById.put(region.id(), region);
    }
    for (Declaration declaration : facts.declarations()) {
      membersOf.computeIfAbsent(declaration.region(), key -> new ArrayList<>()).add(declaration);
    }
    Map<String, List<String>> fragments = new HashMap<>();
    for (Region region : facts.regions()) {
      if (!"architecture".equals(region.kind())) {
        continue;
      }
      // An architecture exports its name and entity link.
      fragments.computeIfAbsent(unitKey(region), key -> new ArrayList<>())
          .add("region " + region.name() + " " + region.link());
    }
    for (Declaration declaration : facts.declarations()) {
      // Implicit library declarations have no position and are never exported.
      if (declaration.start() < 0) {
        continue;
      }
      String key = exportKey(regionById, declaration);
      if (key == null) {
        continue;
      }
      // The fragment includes the name token's offsets, so moving a declaration changes its unit's
      // export and its dependents re-resolve. Their saved targets are keyed by declaration
      // position (targetKey), so old keys would no longer fit.
      StringBuilder fragment = new StringBuilder();
      fragment.append(declaration.kind()).append(' ').append(declaration.name()).append(' ')
          .append(declaration.typeName()).append(' ').append(declaration.start()).append(' ')
          .append(declaration.end());
      // A declaration that opens a region also lists that region's direct declarations by kind,
      // name and type. Adding or renaming a record field or an entity port therefore changes the
      // export.
      if (declaration.introduced() >= 0) {
        List<Declaration> members = membersOf.get(declaration.introduced());
        if (members != null) {
          for (Declaration member : members) {
            fragment.append(" | ").append(member.kind()).append(' ').append(member.name()).append(' ')
                .append(member.typeName());
          }
        }
      }
      fragments.computeIfAbsent(key, key2 -> new ArrayList<>()).add(fragment.toString());
    }
    Map<String, String> exports = new HashMap<>();
    for (Map.Entry<String, List<String>> entry : fragments.entrySet()) {
      // Sorted so that each key has one canonical text.
      entry.getValue().sort(Comparator.naturalOrder());
      exports.put(entry.getKey(), String.join("\n", entry.getValue()));
    }
    return exports;
  }

  /** The export bucket for a declaration, or null when it is body-internal. */
  private static String exportKey(Map<Integer, Region> regionById, Declaration declaration) {
    // An architecture is keyed by its entity link and its own name: for example, "architecture RTL
    // of Cpu" gives "architecture:cpu/rtl". The link comes from the region the architecture
    // introduced; without that region, the entity part is empty.
    if ("architecture".equals(declaration.kind())) {
      Region region = regionById.get(declaration.introduced());
      String entity = region == null ? "" : region.link();
      return "architecture:" + canonical(entity) + "/" + canonical(declaration.name());
    }
    if ("entity".equals(declaration.kind()) || "package".equals(declaration.kind())
        || "configuration".equals(declaration.kind()) || "context".equals(declaration.kind())) {
      // A design unit is keyed by its kind and name.
      return declaration.kind() + ":" + canonical(declaration.name());
    }
    // Any other declaration exports under the design unit that encloses it. When a body-kind
    // region comes first on the way out, it is not exported at all.
    Region owner = enclosingUnit(regionById, declaration.region());
    return owner == null ? null : unitKey(owner);
  }

  /**
   * Walks outward from the region. Non-unit scopes such as record, component and protected are
   * passed through. Reaching the file region without finding a unit yields null.
   */
  private static Region enclosingUnit(Map<Integer, Region> regionById, int regionId) {
    Region region = regionById.get(regionId);
    while (region != null) {
      if ("architecture".equals(region.kind()) || "packageBody".equals(region.kind())
          || "process".equals(region.kind()) || "block".equals(region.kind())
          || "generate".equals(region.kind()) || "loop".equals(region.kind())
          || "subprogram".equals(region.kind())) {
        // Declarations inside bodies are not exported.
        return null;
      }
      if ("entity".equals(region.kind()) || "package".equals(region.kind())
          || "configuration".equals(region.kind()) || "context".equals(region.kind())) {
        return region;
      }
      if (region.parent() < 0) {
        return null;
      }
      region = regionById.get(region.parent());
    }
    return null;
  }

  /**
   * Same key format as exportKey, so an architecture region and its declaration land in one
   * bucket. Other kinds have no key.
   */
  private static String unitKey(Region unit) {
    String name = canonical(unit.name());
    return switch (unit.kind()) {
      case "entity", "package", "configuration", "context" -> unit.kind() + ":" + name;
      case "architecture" -> "architecture:" + canonical(unit.link()) + "/" + name;
      default -> null;
    };
  }

  /**
   * The export keys a file's name resolution reads: what invalidates it when those
   * change.
   */
  private static Set<String> dependenciesOf(FileFacts facts) {
    Set<String> deps = new HashSet<>();
    for (Region region : facts.regions()) {
      // Architectures and configurations link an entity, so a change to that entity's export
      // re-resolves them.
      if (("architecture".equals(region.kind()) || "configuration".equals(region.kind()))
          && region.link() != null && !region.link().isEmpty()) {
        deps.add("entity:" + canonical(region.link()));
      }
      if ("packageBody".equals(region.kind()) && region.link() != null && !region.link().isEmpty()) {
        deps.add("package:" + canonical(region.link()));
      }
    }
    for (Import imported : facts.imports()) {
      if (imported.unit() != null && !imported.unit().isEmpty()) {
        deps.add("package:" + canonical(imported.unit()));
      }
    }
    for (Use use : facts.uses()) {
      // A null mode is treated as simple, matching World.resolve.
      String mode = use.mode() == null ? "simple" : use.mode();
      switch (mode) {
        case "entity" -> deps.add("entity:" + canonical(use.name()));
        case "package" -> deps.add("package:" + canonical(use.name()));
        case "architecture" -> {
          // An architecture binding depends both on the architecture's own key and on its entity's
          // key.
          deps.add("architecture:" + canonical(use.qualifier()) + "/" + canonical(use.name()));
          if (use.qualifier() != null && !use.qualifier().isEmpty()) {
            deps.add("entity:" + canonical(use.qualifier()));
          }
        }
        case "selected" -> selectedDependency(deps, use.qualifier());
        default -> {
          // A simple name resolves locally or through imports, never through the
          // library-unit buckets.
        }
      }
    }
    return deps;
  }

  /**
   * The qualifier's last dotted part may name a package or an entity, so both keys are added.
   * Example: "work.pkg" has root "pkg" and adds package:pkg and entity:pkg, while the roots work,
   * ieee and std add nothing. A qualifier of the form "entity:Name" depends only on that entity.
   */
  private static void selectedDependency(Set<String> deps, String qualifier) {
    if (qualifier == null || qualifier.isEmpty()) {
      return;
    }
    if (qualifier.startsWith("entity:")) {
      deps.add("entity:" + canonical(qualifier.substring("entity:".length())));
      return;
    }
    String root = qualifier;
    int dot = qualifier.lastIndexOf('.');
    if (dot >= 0) {
      root = qualifier.substring(dot + 1);
    }
    if (root.isEmpty() || "work".equalsIgnoreCase(root) || "ieee".equalsIgnoreCase(root)
        || "std".equalsIgnoreCase(root)) {
      return;
    }
    deps.add("package:" + canonical(root));
    deps.add("entity:" + canonical(root));
  }

  /** The pool-shared key form of a VHDL name: plain by case fold, extended verbatim. */
  private static String canonical(String name) {
    // Null and empty both map to "", so a missing link and an empty one give the same key.
    if (name == null || name.isEmpty()) {
      return "";
    }
    // Extended identifiers keep their case, because same() compares them verbatim.
    if (name.startsWith("\\")) {
      return NAMES.share(name);
    }
    return NAMES.share(name.toLowerCase(java.util.Locale.ROOT));
  }

  /**
   * Rebases facts gathered before an edit onto the current text: each edit, given as
   * (offset, old length, new text), shifts every offset after it and clamps offsets
   * inside the replaced range to its edges, so positions in untouched code stay valid
   * without a re-parse.
   */
  public static FileFacts rebase(FileFacts previous, int[] editOffsets, int[] editOldLengths,
      String[] editNewTexts) {
    // With no facts or no edits, the given instance itself is returned.
    if (previous == null || editOffsets == null || editOffsets.length == 0) {
      return previous;
    }
    // Edits arrive in old-text coordinates; they are applied in descending offset order
    // so earlier offsets never shift under later ones.
    List<int[]> edits = new ArrayList<>();
    for (int i = 0; i < editOffsets.length; i++) {
      // A missing old length counts as a pure insertion, and a missing or null new text as a pure
      // deletion.
      int oldLen = editOldLengths != null && i < editOldLengths.length ? editOldLengths[i] : 0;
      int newLen = editNewTexts != null && i < editNewTexts.length && editNewTexts[i] != null
          ? editNewTexts[i].length() : 0;
      edits.add(new int[] {editOffsets[i], oldLen, newLen});
    }
    // Sorted by descending offset, because every edit is given in old-text coordinates. Applying
    // the highest edit first leaves every lower offset untouched, including the next edit's own
    // offset. Example: with edits at 40 and at 10, offset 10 still means the same character after
    // the edit at 40 is applied. List.sort is stable, so edits at the same offset keep their given
    // order.
    edits.sort((a, b) -> Integer.compare(b[0], a[0]));
    FileFacts facts = previous;
    for (int[] edit : edits) {
      facts = apply(facts, edit[0], edit[0] + edit[1], edit[2]);
    }
    return facts;
  }

  private static FileFacts apply(FileFacts previous, int at, int oldEnd, int newLength) {
    List<Declaration> declarations = new ArrayList<>();
    for (Declaration declaration : previous.declarations()) {
      int start = mapStart(declaration.start(), at, oldEnd, newLength);
      int end = mapEnd(declaration.end(), at, oldEnd, newLength);
      // Keeps every mapped range non-inverted; World's add helper discards ranges whose end is
      // before their start.
      if (end < start) {
        end = start;
      }
      declarations.add(new Declaration(declaration.name(), declaration.kind(), declaration.typeName(), start, end,
          declaration.region(), declaration.introduced()));
    }
    List<Use> uses = new ArrayList<>();
    for (Use use : previous.uses()) {
      int start = mapStart(use.start(), at, oldEnd, newLength);
      int end = mapEnd(use.end(), at, oldEnd, newLength);
      if (end < start) {
        end = start;
      }
      uses.add(new Use(use.name(), start, end, use.region(), use.mode(), use.qualifier()));
    }
    List<Import> imports = new ArrayList<>();
    for (Import imported : previous.imports()) {
      // An import's effective point is a single offset, mapped as a start, so a clause end inside
      // the edit moves to the edit's start.
      imports
          .add(new Import(imported.region(), mapStart(imported.at(), at, oldEnd, newLength),
              imported.unit(), imported.member()));
    }
    List<Body> bodies = new ArrayList<>();
    for (Body body : previous.bodies()) {
      int start = mapStart(body.start(), at, oldEnd, newLength);
      int end = mapEnd(body.end(), at, oldEnd, newLength);
      if (end < start) {
        end = start;
      }
      bodies.add(new Body(body.relation(), body.name(), body.region(), start, end));
    }
    // Regions and members carry no offsets, and region ids are file-local numbers, so they pass
    // through unchanged.
    return new FileFacts(previous.parsed(), previous.regions(), declarations, uses, imports, bodies,
        previous.members());
  }

  /**
   * Maps a range start across one edit that replaced [at, oldEnd) with newLength characters. A
   * start before the edit stays. A start at or after oldEnd shifts by the length change. A start
   * inside the replaced range snaps to at. Example: at 10, oldEnd 14, newLength 2 gives delta -2,
   * so 20 becomes 18 and 12 becomes 10. For a pure insertion (at == oldEnd), a start exactly at
   * the insertion point moves right with the inserted text. Negative offsets mark positionless
   * facts and pass through unchanged.
   */
  private static int mapStart(int offset, int at, int oldEnd, int newLength) {
    if (offset < 0) {
      return offset;
    }
    int delta = newLength - (oldEnd - at);
    if (offset < at) {
      return offset;
    }
    if (offset >= oldEnd) {
      return offset + delta;
    }
    return at;
  }

  /**
   * Maps a range end with the opposite tie rule. An end at or before at stays, so a token that
   * ends exactly where an edit begins does not grow. An end inside the replaced range snaps to the
   * end of the new text. Example: at 10, oldEnd 14, newLength 2 maps 12 and 14 to 12, and 30 to
   * 28. Negative offsets pass through.
   */
  private static int mapEnd(int offset, int at, int oldEnd, int newLength) {
    if (offset < 0) {
      return offset;
    }
    int delta = newLength - (oldEnd - at);
    if (offset <= at) {
      return offset;
    }
    if (offset > oldEnd) {
      return offset + delta;
    }
    return at + newLength;
  }

  private static FileFacts empty(boolean parsed) {
    return new FileFacts(parsed, List.of(), List.of(), List.of(), List.of(), List.of(), List.of());
  }

  /** A file's facts keyed by its uri (the query input). */
  record NamedFacts(String uri, FileFacts facts) {
  }

  /** Every parsed file's facts linked across files, with each use's resolved targets. */
  private static final class World {

    private final Map<String, GRegion> regionByKey = new HashMap<>();
    private final Map<String, List<GRegion>> regionsByName = new HashMap<>();
    private final List<GDecl> declarations = new ArrayList<>();
    private final List<GUse> uses = new ArrayList<>();
    private final List<GImport> imports = new ArrayList<>();
    private final List<GBody> bodies = new ArrayList<>();
    private final Map<String, List<GDecl>> byRegion = new LinkedHashMap<>();
    private final Map<String, List<GUse>> usesByUri = new HashMap<>();
    private final Map<String, List<GDecl>> declarationsByUri = new HashMap<>();
    private final Map<String, GDecl> declarationsByKey = new HashMap<>();
    /**
     * Keyed by GDecl identity; the targets held by uses are these same objects.
     */
    private final Map<GDecl, List<Location>> referencesByDeclaration = new IdentityHashMap<>();

    private World(List<NamedFacts> files) {
      this(files, false);
    }

    /** Places every parsed file's facts; with {@code deferUses} the uses are resolved later, file by file. */
    private World(List<NamedFacts> files, boolean deferUses) {
      for (NamedFacts named : files) {
        FileFacts facts = named.facts();
        if (facts == null || !facts.parsed()) {
          continue;
        }
        String uri = named.uri();
        for (Region region : facts.regions()) {
          GRegion placed = new GRegion(uri, region);
          // If the same uri is listed twice, the first file's regions win here, while the
          // declarations and uses of both are kept.
          regionByKey.putIfAbsent(key(uri, region.id()), placed);
          if (region.name() != null) {
            regionsByName.computeIfAbsent(regionLookupKey(region.kind(), region.name()),
                ignored -> new ArrayList<>()).add(placed);
          }
        }
        for (Declaration declaration : facts.declarations()) {
          GDecl placed = new GDecl(uri, declaration);
          declarations.add(placed);
          byRegion.computeIfAbsent(key(uri, declaration.region()), ignored -> new ArrayList<>()).add(placed);
          // A later declaration with the same key replaces an earlier one, so restore maps a saved
          // key to the last one placed.
          declarationsByKey.put(targetKey(placed), placed);
          // Only positioned declarations can be found at a cursor; the implicit work and std
          // libraries never can.
          if (placed.start() >= 0) {
            declarationsByUri.computeIfAbsent(uri, ignored -> new ArrayList<>()).add(placed);
          }
        }
        for (Use use : facts.uses()) {
          GUse placed = new GUse(uri, use);
          uses.add(placed);
          usesByUri.computeIfAbsent(uri, ignored -> new ArrayList<>()).add(placed);
        }
        for (Import imported : facts.imports()) {
          imports.add(new GImport(uri, imported));
        }
        for (Body body : facts.bodies()) {
          bodies.add(new GBody(uri, body));
        }
      }
      // Without deferral, every use resolves here and references are indexed at once. With
      // deferral, the caller resolves or restores each file and then calls indexReferences.
      if (!deferUses) {
        for (GUse use : uses) {
          use.targets = resolve(use);
        }
        indexReferences();
      }
    }

    private void resolveUri(String uri) {
      for (GUse use : usesByUri.getOrDefault(uri, List.of())) {
        use.targets = resolve(use);
      }
    }

    /** Restores a file's saved targets by declaration key; false when they no longer fit this world. */
    private boolean restore(String uri, List<List<String>> saved) {
      List<GUse> fileUses = usesByUri.getOrDefault(uri, List.of());
      // A different number of uses means the saved lists no longer line up with the uses by index.
      if (saved == null || saved.size() != fileUses.size()) {
        return false;
      }
      // All keys are looked up before any target is assigned, so a failed restore leaves the
      // file's uses as they were.
      List<List<GDecl>> restored = new ArrayList<>();
      for (List<String> keys : saved) {
        List<GDecl> targets = new ArrayList<>();
        for (String key : keys) {
          GDecl declaration = declarationsByKey.get(key);
          if (declaration == null) {
            return false;
          }
          targets.add(declaration);
        }
        restored.add(targets);
      }
      for (int index = 0; index < fileUses.size(); index++) {
        fileUses.get(index).targets = restored.get(index);
      }
      return true;
    }

    /** The declaration keys each of a file's uses resolved to, in use order. */
    private List<List<String>> snapshot(String uri) {
      List<List<String>> copies = new ArrayList<>();
      for (GUse use : usesByUri.getOrDefault(uri, List.of())) {
        List<String> keys = new ArrayList<>();
        for (GDecl target : use.targets) {
          keys.add(targetKey(target));
        }
        copies.add(List.copyOf(keys));
      }
      return copies;
    }

    private int useCount() {
      return uses.size();
    }

    /** Groups every use location under the declarations it resolves to. */
    private void indexReferences() {
      referencesByDeclaration.clear();
      for (GUse use : uses) {
        for (GDecl target : use.targets) {
          referencesByDeclaration.computeIfAbsent(target, ignored -> new ArrayList<>())
              .add(new Location(use.uri, use.start(), use.end()));
        }
      }
    }

    private static String targetKey(GDecl declaration) {
      // Identifies a declaration by file, range, kind and name, so the same declaration in a
      // rebuilt world gives the same key.
      return NAMES.share(declaration.uri + "\0" + declaration.start() + "\0" + declaration.end()
          + "\0" + declaration.kind() + "\0" + declaration.name());
    }

    private Result at(String uri, int offset) {
      List<GDecl> targets = new ArrayList<>();
      boolean fromUse = false;
      List<GUse> atEnd = new ArrayList<>();
      for (GUse use : usesByUri.getOrDefault(uri, List.of())) {
        // Uses are half-open ranges [start, end). The offset right after the name is handled
        // separately below. Example: a use at 10..13 matches offsets 10 to 12 directly, and 13
        // only as an end.
        if (use.start() <= offset && offset < use.end()) {
          targets.addAll(use.targets);
          fromUse = true;
          continue;
        }
        if (endsAt(use.start(), use.end(), offset)) {
          atEnd.add(use);
        }
      }
      // A cursor right after a use counts only when it is inside no use.
      if (!fromUse && !atEnd.isEmpty()) {
        for (GUse use : atEnd) {
          targets.addAll(use.targets);
        }
        fromUse = true;
      }
      // With no use at the cursor, the declaration under it is taken, with the same end-of-name
      // fallback.
      if (!fromUse) {
        List<GDecl> edge = new ArrayList<>();
        for (GDecl declaration : declarationsByUri.getOrDefault(uri, List.of())) {
          if (declaration.start() <= offset && offset < declaration.end()) {
            targets.add(declaration);
            continue;
          }
          if (endsAt(declaration.start(), declaration.end(), offset)) {
            edge.add(declaration);
          }
        }
        if (targets.isEmpty()) {
          targets.addAll(edge);
        }
      }
      // Positionless targets (the implicit libraries) are dropped, because they have no location
      // to report.
      List<GDecl> resolved = distinct(targets.stream().filter(declaration -> declaration.start() >= 0).toList());
      if (resolved.isEmpty()) {
        return EMPTY;
      }
      List<Location> definitions = new ArrayList<>();
      List<Location> references = new ArrayList<>();
      List<Location> implementations = new ArrayList<>();
      for (GDecl target : resolved) {
        // References always include the declaration itself.
        add(references, target.uri, target.start(), target.end());
        List<Location> found = referencesByDeclaration.get(target);
        if (found != null) {
          for (Location location : found) {
            add(references, location.uri(), location.start(), location.end());
          }
        }
        implementations.addAll(implementations(target));
      }
      // Definitions are reported only when asked from a use; from a declaration they stay empty.
      if (fromUse) {
        for (GDecl target : resolved) {
          add(definitions, target.uri, target.start(), target.end());
        }
      }
      if (resolved.stream().allMatch(target -> "component".equals(target.kind()))) {
        // A component's implementations are its uses, asked from the declaration.
        implementations.clear();
        // From a use the list stays empty. From the declaration, every reference other than the
        // declaration itself counts as an implementation.
        if (!fromUse) {
          for (Location reference : references) {
            boolean isDeclaration = resolved.stream()
                .anyMatch(candidate -> candidate.uri.equals(reference.uri())
                    && candidate.start() == reference.start()
                    && candidate.end() == reference.end());
            if (!isDeclaration) {
              add(implementations, reference.uri(), reference.start(), reference.end());
            }
          }
        }
      } else {
        // Drops an implementation the cursor is on, so asking at an architecture name does not
        // list that architecture. The end is inclusive here.
        implementations.removeIf(location -> location.uri().equals(uri) && location.start() <= offset
            && offset <= location.end());
      }
      return new Result(sorted(definitions), sorted(references), sorted(implementations));
    }

    /**
     * Empty and positionless ranges never count.
     */
    private static boolean endsAt(int start, int end, int offset) {
      return start >= 0 && start < end && offset == end;
    }

    private List<GDecl> resolve(GUse use) {
      // A null mode resolves as simple, matching dependenciesOf.
      return switch (use.mode() == null ? "simple" : use.mode()) {
        case "entity" -> libraryUnits("entity", use.name());
        case "package" -> libraryUnits("package", use.name());
        case "architecture" -> architectures(use.name(), use.qualifier());
        case "selected" -> selected(use);
        default -> simple(use);
      };
    }

    /** Enclosing regions first, then the linked unit regions, then the use clauses covering the use. */
    private List<GDecl> simple(GUse use) {
      GRegion region = region(use.uri, use.region());
      GDecl local = walk(region, use.name(), use.uri, use.start());
      if (local != null) {
        // A match that is a subprogram body inside a package body is reported as its declaration
        // in the package.
        GDecl spec = specInPackage(local);
        return List.of(spec == null ? local : spec);
      }
      // Reached only when no enclosing region declares the name.
      GDecl linked = searchLinked(region, use.name(), use.uri, use.start());
      if (linked != null) {
        return List.of(linked);
      }
      // Imports come last, so a local or linked declaration hides an imported one with the same
      // name.
      return imported(use);
    }

    /** For a subprogram in a package body, its declaration in the package, if any. */
    private GDecl specInPackage(GDecl declaration) {
      if (!declaration.kind().equals("function") && !declaration.kind().equals("procedure")) {
        return null;
      }
      // Stops at the first package body found walking outward.
      for (GRegion region = region(declaration.uri, declaration.regionId()); region != null;
          region = parent(region)) {
        if ("packageBody".equals(region.kind()) && !region.link().isEmpty()) {
          GRegion pack = findRegion("package", region.link(), region.uri);
          if (pack == null) {
            return null;
          }
          // Integer.MAX_VALUE as the position makes every declaration in the package visible,
          // wherever the body is.
          GDecl spec = bestIn(pack, declaration.name(), declaration.uri, Integer.MAX_VALUE);
          // The candidate must be a subprogram and must not be the declaration itself.
          if (spec != null && (spec.kind().equals("function") || spec.kind().equals("procedure"))
              && (!spec.uri.equals(declaration.uri) || spec.start() != declaration.start())) {
            return spec;
          }
          return null;
        }
      }
      return null;
    }

    private GDecl walk(GRegion start, String name, String useUri, int position) {
      for (GRegion region = start; region != null; region = parent(region)) {
        GDecl found = bestIn(region, name, useUri, position);
        if (found != null) {
          return found;
        }
      }
      return null;
    }

    private GDecl searchLinked(GRegion start, String name, String useUri, int position) {
      for (GRegion region = start; region != null; region = parent(region)) {
        String kind = linkedKind(region.kind());
        if (!kind.isEmpty() && !region.link().isEmpty()) {
          GRegion linked = findRegion(kind, region.link(), region.uri);
          if (linked != null) {
            GDecl found = bestIn(linked, name, useUri, position);
            if (found != null) {
              return found;
            }
          }
        }
      }
      return null;
    }

    /** The latest visible declaration of the name directly in the region. */
    private GDecl bestIn(GRegion region, String name, String useUri, int position) {
      GDecl best = null;
      for (GDecl declaration : in(region)) {
        // Package body declarations share their package's name and are skipped, so the name never
        // resolves to the body. With several visible matches, the one starting last wins, so a
        // single target is returned even for overloaded subprograms.
        if (!"packageBody".equals(declaration.kind()) && VhdlRelations.same(declaration.name(), name)
            && visible(declaration, useUri, position)
            && (best == null || declaration.start() > best.start())) {
          best = declaration;
        }
      }
      return best;
    }

    private List<GDecl> imported(GUse use) {
      List<GDecl> found = new ArrayList<>();
      for (GImport imported : imports) {
        // An import applies when it covers the use and either imports all or names exactly this
        // member.
        if (!covers(imported, use)
            || (!imported.member().isEmpty() && !VhdlRelations.same(imported.member(), use.name()))) {
          continue;
        }
        for (GDecl pack : libraryUnits("package", imported.unit())) {
          // Looks inside each package's own region (introduced); a package without one yields
          // nothing.
          found.addAll(allIn(pack.uri, pack.introduced(), use.name()));
        }
      }
      return distinct(found);
    }

    /** Whether the import's region encloses the use (directly or through a linked unit) and precedes it. */
    private boolean covers(GImport imported, GUse use) {
      for (GRegion region = region(use.uri, use.region()); region != null; region = parent(region)) {
        if (region.uri.equals(imported.uri) && region.id() == imported.region()) {
          // Position matters only within one file. An import in another file, reached through a
          // linked unit, covers every use.
          return !imported.uri.equals(use.uri) || imported.at() <= use.start();
        }
        String kind = linkedKind(region.kind());
        if (!kind.isEmpty() && !region.link().isEmpty()) {
          GRegion linked = findRegion(kind, region.link(), region.uri);
          if (linked != null && linked.uri.equals(imported.uri) && linked.id() == imported.region()) {
            return !imported.uri.equals(use.uri) || imported.at() <= use.start();
          }
        }
      }
      return false;
    }

    private List<GDecl> selected(GUse use) {
      // A formal of an entity instantiation carries the qualifier "entity:Name", and its members
      // are looked up in every entity of that name.
      if (use.qualifier() != null && use.qualifier().startsWith("entity:")) {
        return members(libraryUnits("entity", use.qualifier().substring("entity:".length())), use.name());
      }
      return members(resolvePath(use.uri, use.region(), use.start(), use.qualifier()), use.name());
    }

    private List<GDecl> resolvePath(String uri, int region, int position, String qualifier) {
      if (qualifier == null || qualifier.isEmpty()) {
        return List.of();
      }
      // Example: qualifier "work.pkg" resolves "work" as a simple name at the use, which finds the
      // implicit library. "pkg" is then looked up as its member, which yields every library unit
      // named pkg.
      String[] parts = qualifier.split("\\.");
      List<GDecl> current = simpleAt(uri, region, parts[0], position);
      for (int index = 1; index < parts.length; index++) {
        current = members(current, parts[index]);
      }
      return current;
    }

    private List<GDecl> simpleAt(String uri, int region, String name, int position) {
      // A zero-length synthetic use at the same position and region, so visibility and imports
      // apply as they would to the real use.
      GUse synthetic = new GUse(uri, name, position, position, region, "simple", "");
      return simple(synthetic);
    }

    /** The members named {@code name} of each base: library units, introduced regions, or the fields of its type. */
    private List<GDecl> members(List<GDecl> bases, String name) {
      List<GDecl> found = new ArrayList<>();
      for (GDecl base : bases) {
        if ("library".equals(base.kind())) {
          for (String kind : List.of("package", "entity", "configuration", "context")) {
            found.addAll(libraryUnits(kind, name));
          }
          continue;
        }
        // A unit or record type declaration leads to its own region.
        if (base.introduced() >= 0) {
          found.addAll(allIn(base.uri, base.introduced(), name));
          continue;
        }
        // An object with a type name leads to the fields of the record type it names, looked up
        // from the object's own declaration.
        if (base.typeName() != null && !base.typeName().isEmpty()) {
          // Math.max keeps a positionless base at 0.
          for (GDecl type : simpleAt(base.uri, base.regionId(), base.typeName(), Math.max(base.start(), 0))) {
            if (type.introduced() >= 0) {
              found.addAll(allIn(type.uri, type.introduced(), name));
            }
          }
        }
      }
      return distinct(found);
    }

    private List<GDecl> libraryUnits(String kind, String name) {
      List<GDecl> found = new ArrayList<>();
      for (GDecl declaration : declarations) {
        if (declaration.kind().equals(kind) && VhdlRelations.same(declaration.name(), name)
            && declaration.start() >= 0) {
          GRegion region = region(declaration.uri, declaration.regionId());
          // Only declarations directly in a file region count as library units, so a nested
          // declaration with the same name is not one.
          if (region != null && region.parent() < 0) {
            found.add(declaration);
          }
        }
      }
      return found;
    }

    private List<GDecl> architectures(String name, String entity) {
      List<GDecl> found = new ArrayList<>();
      for (GDecl declaration : declarations) {
        if ("architecture".equals(declaration.kind()) && VhdlRelations.same(declaration.name(), name)
            && declaration.introduced() >= 0) {
          GRegion region = region(declaration.uri, declaration.introduced());
          // The entity link must match the qualifier. A null on either side matches nothing, since
          // same() is false for null.
          if (region != null && VhdlRelations.same(region.link(), entity)) {
            found.add(declaration);
          }
        }
      }
      return found;
    }

    private List<GDecl> allIn(String uri, int regionId, String name) {
      if (regionId < 0) {
        return List.of();
      }
      List<GDecl> found = new ArrayList<>();
      for (GDecl declaration : in(region(uri, regionId))) {
        if (declaration.start() >= 0 && !"packageBody".equals(declaration.kind())
            && VhdlRelations.same(declaration.name(), name)) {
          found.add(declaration);
        }
      }
      return found;
    }

    private List<Location> implementations(GDecl target) {
      List<Location> found = new ArrayList<>();
      for (GBody body : bodies) {
        if (!matches(body, target)
            || (body.uri.equals(target.uri) && body.start() == target.start() && body.end() == target.end())) {
          continue;
        }
        add(found, body.uri, body.start(), body.end());
      }
      return found;
    }

    private boolean matches(GBody body, GDecl target) {
      if ("entity".equals(body.relation())) {
        return "entity".equals(target.kind()) && VhdlRelations.same(body.name(), target.name());
      }
      if ("package".equals(body.relation())) {
        return "package".equals(target.kind()) && VhdlRelations.same(body.name(), target.name());
      }
      if ("subprogram".equals(body.relation())
          && (target.kind().equals("function") || target.kind().equals("procedure"))
          && VhdlRelations.same(body.name(), target.name())) {
        // A subprogram body implements a declaration in any region enclosing the body, or in the
        // package that an enclosing package body completes.
        for (GRegion region = region(body.uri, body.region()); region != null; region = parent(region)) {
          if (region.uri.equals(target.uri) && region.id() == target.regionId()) {
            return true;
          }
          if ("packageBody".equals(region.kind()) && !region.link().isEmpty()) {
            GRegion pack = findRegion("package", region.link(), region.uri);
            if (pack != null && pack.uri.equals(target.uri) && pack.id() == target.regionId()) {
              return true;
            }
          }
        }
        return false;
      }
      return false;
    }

    private List<GDecl> in(GRegion region) {
      if (region == null) {
        return List.of();
      }
      List<GDecl> found = byRegion.get(key(region.uri, region.id()));
      return found == null ? List.of() : found;
    }

    private GRegion region(String uri, int id) {
      return regionByKey.get(key(uri, id));
    }

    private GRegion parent(GRegion region) {
      if (region != null && region.parent() >= 0) {
        return region(region.uri, region.parent());
      }
      return null;
    }

    /** A region of the kind and name, preferring one in {@code preferredUri}. */
    private GRegion findRegion(String kind, String name, String preferredUri) {
      if (name == null) {
        return null;
      }
      List<GRegion> found = regionsByName.get(regionLookupKey(kind, name));
      if (found == null) {
        return null;
      }
      // Without a region in the preferred file, the first one placed wins, which follows the order
      // of the files list.
      GRegion fallback = null;
      for (GRegion region : found) {
        if (region.uri.equals(preferredUri)) {
          return region;
        }
        if (fallback == null) {
          fallback = region;
        }
      }
      return fallback;
    }

    private static String regionLookupKey(String kind, String name) {
      return kind + "\0" + canonical(name);
    }

    /** The kind of unit a body region links to, or the empty string. */
    private static String linkedKind(String kind) {
      return switch (kind) {
        case "architecture", "configuration" -> "entity";
        case "packageBody" -> "package";
        default -> "";
      };
    }

    /** A declaration in the same file is visible only from its own position on. */
    private static boolean visible(GDecl declaration, String useUri, int position) {
      if (declaration.start() < 0) {
        return true;
      }
      // Declarations in other files are visible from any position.
      if (!declaration.uri.equals(useUri)) {
        return true;
      }
      return declaration.start() <= position;
    }

    private static boolean contains(List<GDecl> targets, GDecl declaration) {
      for (GDecl target : targets) {
        // Duplicates are judged by file, start, kind and name; the end is not compared.
        if (target.uri.equals(declaration.uri) && target.start() == declaration.start()
            && target.kind().equals(declaration.kind())
            && VhdlRelations.same(target.name(), declaration.name())) {
          return true;
        }
      }
      return false;
    }

    private static List<GDecl> distinct(List<GDecl> declarations) {
      List<GDecl> found = new ArrayList<>();
      for (GDecl declaration : declarations) {
        if (!contains(found, declaration)) {
          found.add(declaration);
        }
      }
      return found;
    }

    private static void add(List<Location> locations, String uri, int start, int end) {
      // Negative or inverted ranges are never reported, and exact duplicates are skipped.
      if (start < 0 || end < start) {
        return;
      }
      for (Location location : locations) {
        if (location.uri().equals(uri) && location.start() == start && location.end() == end) {
          return;
        }
      }
      locations.add(new Location(uri, start, end));
    }

    /**
     * Results are ordered by uri, start and end, and returned unmodifiable.
     */
    private static List<Location> sorted(List<Location> locations) {
      List<Location> copy = new ArrayList<>(locations);
      copy.sort(Comparator.comparing(Location::uri).thenComparingInt(Location::start)
          .thenComparingInt(Location::end));
      return List.copyOf(copy);
    }

    private static String key(String uri, int id) {
      // Example: "a.vhd#3" for region 3 of file a.vhd.
      return NAMES.share(uri + "#" + id);
    }
  }

  private static final class GRegion {

    private final String uri;
    private final Region fact;

    private GRegion(String uri, Region fact) {
      this.uri = uri;
      this.fact = fact;
    }

    private int id() {
      return fact.id();
    }

    private int parent() {
      return fact.parent();
    }

    private String kind() {
      return fact.kind();
    }

    private String name() {
      return fact.name();
    }

    private String link() {
      return fact.link();
    }
  }

  private static final class GDecl {

    private final String uri;
    private final Declaration fact;

    private GDecl(String uri, Declaration fact) {
      this.uri = uri;
      this.fact = fact;
    }

    private String name() {
      return fact.name();
    }

    private String kind() {
      return fact.kind();
    }

    private String typeName() {
      return fact.typeName();
    }

    private int start() {
      return fact.start();
    }

    private int end() {
      return fact.end();
    }

    private int regionId() {
      return fact.region();
    }

    private int introduced() {
      return fact.introduced();
    }
  }

  private static final class GUse {

    private final String uri;
    private final Use fact;
    /**
     * Empty until resolved or restored; mutable so a World can fill it in file by file.
     */
    private List<GDecl> targets = List.of();

    private GUse(String uri, Use fact) {
      this.uri = uri;
      this.fact = fact;
    }

    private GUse(String uri, String name, int start, int end, int region, String mode, String qualifier) {
      // A null mode and qualifier are normalized for synthetic uses.
      this(uri, new Use(name, start, end, region, mode == null ? "simple" : mode,
          qualifier == null ? "" : qualifier));
    }

    private String name() {
      return fact.name();
    }

    private int start() {
      return fact.start();
    }

    private int end() {
      return fact.end();
    }

    private int region() {
      return fact.region();
    }

    private String mode() {
      return fact.mode();
    }

    private String qualifier() {
      return fact.qualifier();
    }
  }

  private static final class GImport {

    private final String uri;
    private final Import fact;

    private GImport(String uri, Import fact) {
      this.uri = uri;
      this.fact = fact;
    }

    private int region() {
      return fact.region();
    }

    private int at() {
      return fact.at();
    }

    private String unit() {
      return fact.unit();
    }

    private String member() {
      return fact.member();
    }
  }

  private static final class GBody {

    private final String uri;
    private final Body fact;

    private GBody(String uri, Body fact) {
      this.uri = uri;
      this.fact = fact;
    }

    private String relation() {
      return fact.relation();
    }

    private String name() {
      return fact.name();
    }

    private int region() {
      return fact.region();
    }

    private int start() {
      return fact.start();
    }

    private int end() {
      return fact.end();
    }
  }

  /** Collects a file's facts while visiting its syntax tree; {@link #facts()} freezes them. */
  private static final class Collector extends DoubleDispatchVisitor {

    private final List<RawRegion> regions = new ArrayList<>();
    private final List<RawDecl> declarations = new ArrayList<>();
    private final List<RawUse> uses = new ArrayList<>();
    private final List<RawImport> imports = new ArrayList<>();
    private final List<RawBody> bodies = new ArrayList<>();
    private final List<RawMember> members = new ArrayList<>();
    private final String source;
    private final boolean collectMembers;
    private final Deque<Integer> regionStack = new ArrayDeque<>();
    /**
     * Id 0 is taken by the file region created in the constructor.
     */
    private int nextRegionId = 1;

    private Collector(String source, boolean collectMembers) {
      this.source = source;
      this.collectMembers = collectMembers;
      // The file region has parent -1 and stays at the bottom of the stack.
      regions.add(new RawRegion(0, -1, "file", "", ""));
      regionStack.push(0);
      // The libraries work and std resolve without a written library clause.
      declarations.add(implicit("work"));
      declarations.add(implicit("std"));
    }

    private FileFacts facts() {
      List<RawUse> kept = new ArrayList<>();
      for (RawUse use : uses) {
        // Uses without a name or position are dropped.
        if (use.name.isEmpty() || use.start < 0) {
          continue;
        }
        // A simple use at a declaration's identifier (other than a subprogram name)
        // would only resolve the declared name to itself.
        if ("simple".equals(use.mode) && declarationAt(use.start) && !subprogramAt(use.start)) {
          continue;
        }
        // A simple use at the position of a more specific use is dropped.
        if ("simple".equals(use.mode) && otherUseAt(use)) {
          continue;
        }
        kept.add(use);
      }
      // List.copyOf gives unmodifiable lists.
      return new FileFacts(true, List.copyOf(regions.stream().map(RawRegion::freeze).toList()),
          List.copyOf(declarations.stream().map(RawDecl::freeze).toList()),
          List.copyOf(kept.stream().map(RawUse::freeze).toList()),
          List.copyOf(imports.stream().map(RawImport::freeze).toList()),
          List.copyOf(bodies.stream().map(RawBody::freeze).toList()),
          List.copyOf(members.stream().map(RawMember::freeze).toList()));
    }

    private boolean declarationAt(int offset) {
      for (RawDecl declaration : declarations) {
        if (declaration.start == offset) {
          return true;
        }
      }
      return false;
    }

    /** Whether a declaration identifier at the offset names a subprogram (whose body name use stays). */
    private boolean subprogramAt(int offset) {
      for (RawDecl declaration : declarations) {
        if (declaration.start == offset && (declaration.kind.equals("function")
            || declaration.kind.equals("procedure"))) {
          return true;
        }
      }
      return false;
    }

    private boolean otherUseAt(RawUse use) {
      for (RawUse other : uses) {
        if (other != use && other.start == use.start && !"simple".equals(other.mode)) {
          return true;
        }
      }
      return false;
    }

    /** An implicit library declaration, without a source position. */
    private RawDecl implicit(String name) {
      RawDecl decl = new RawDecl();
      decl.name = name;
      decl.kind = "library";
      decl.typeName = "";
      decl.start = -1;
      decl.end = -1;
      decl.region = 0;
      decl.introduced = -1;
      return decl;
    }

    @Override
    public void visitLibraryClause(LibraryClauseTree tree) {
      if (tree.identifiers() != null) {
        for (IdentifierTree library : tree.identifiers()) {
          declare("library", library, "");
        }
      }
      super.visitLibraryClause(tree);
    }

    @Override
    public void visitUseClause(UseClauseTree tree) {
      // Only use clauses record imports.
      if (tree.libraries() != null && tree.libraries().list() != null) {
        for (SelectedNameTree imported : tree.libraries().list().elements()) {
          recordName(parts(imported), true);
        }
      }
      // The clause's children are not passed to super, so this visitor records its names only
      // through recordName.
      int at = endOf(tree);
      // Stamp every import the clause just recorded with the clause's end offset.
      for (int i = imports.size() - 1; i >= 0; i--) {
        RawImport ri = imports.get(i);
        // Imports still at -1 are the ones this clause added; the first one already stamped ends
        // the scan. Example: a clause ending at offset 120 stamps its two new imports with at =
        // 120.
        if (ri.at >= 0) {
          break;
        }
        ri.at = at;
      }
    }

    @Override
    public void visitEntityDeclaration(EntityDeclarationTree tree) {
      RawDecl decl = declare("entity", tree.identifier(), "");
      int region = open("entity", text(tree.identifier()), "");
      introduce(decl, region);
      endName(tree.endIdentifier());
      super.visitEntityDeclaration(tree);
      close();
    }

    @Override
    public void visitArchitectureBody(ArchitectureBodyTree tree) {
      // The architecture links to its entity: the entity name is a use, and the architecture implements it.
      RawDecl decl = declare("architecture", tree.identifier(), "");
      String entity = text(tree.entityName());
      int region = open("architecture", text(tree.identifier()), entity);
      introduce(decl, region);
      // Added after open, so the entity name use belongs to the architecture region.
      addUse(tree.entityName(), "entity", "");
      if (decl != null) {
        // The implementation range is the architecture's name token, placed in the region that
        // encloses the architecture.
        bodies.add(body("entity", entity, parentOf(region), decl.start, decl.end));
      }
      endName(tree.endIdentifier());
      super.visitArchitectureBody(tree);
      close();
    }

    @Override
    public void visitPackageDeclaration(PackageDeclarationTree tree) {
      RawDecl decl = declare("package", tree.identifier(), "");
      int region = open("package", text(tree.identifier()), "");
      introduce(decl, region);
      endName(tree.endIdentifier());
      super.visitPackageDeclaration(tree);
      close();
    }

    @Override
    public void visitPackageBody(PackageBodyTree tree) {
      String name = text(tree.identifier());
      // The body's name is a use of its package, and its region links to that package.
      addUse(tree.identifier(), "package", "");
      declare("packageBody", tree.identifier(), "");
      // The region links to the package of the same name, which searchLinked and covers follow.
      int region = open("packageBody", name, name);
      bodies.add(body("package", name, region, start(tree.identifier()), end(tree.identifier())));
      endName(tree.endIdentifier());
      super.visitPackageBody(tree);
      close();
    }

    @Override
    public void visitConfigurationDeclaration(ConfigurationDeclarationTree tree) {
      declare("configuration", tree.identifier(), "");
      // The link is the last part of the entity name.
      String entity = lastName(parts(tree.entityName()));
      open("configuration", text(tree.identifier()), entity);
      List<Part> parts = parts(tree.entityName());
      // A bare entity name is an entity binding, while a dotted one such as work.cpu is recorded
      // as a selected name.
      if (parts.size() == 1) {
        addUse(parts.get(0), "entity", "");
      } else {
        recordName(parts, false);
      }
      endName(tree.endIdentifier());
      super.visitConfigurationDeclaration(tree);
      close();
    }

    @Override
    public void visitComponentDeclaration(ComponentDeclarationTree tree) {
      RawDecl decl = declare("component", tree.identifier(), "");
      int region = open("component", text(tree.identifier()), "");
      introduce(decl, region);
      endName(tree.endIdentifier());
      super.visitComponentDeclaration(tree);
      close();
    }

    @Override
    public void visitContextDeclaration(ContextDeclarationTree tree) {
      declare("context", tree.identifier(), "");
      open("context", text(tree.identifier()), "");
      endName(tree.endIdentifier());
      super.visitContextDeclaration(tree);
      close();
    }

    @Override
    public void visitProcessStatement(ProcessStatementTree tree) {
      declareLabel(tree.label(), "process");
      open("process", labelText(tree.label()), "");
      endName(tree.endLabel());
      super.visitProcessStatement(tree);
      close();
    }

    @Override
    public void visitBlockStatement(BlockStatementTree tree) {
      // A block opens its own declarative region.
      declare("block", tree.identifier(), "");
      open("block", text(tree.identifier()), "");
      endName(tree.endIdentifier());
      super.visitBlockStatement(tree);
      close();
    }

    @Override
    public void visitForGenerateStatement(ForGenerateStatementTree tree) {
      declareLabel(tree.label(), "generate");
      open("generate", labelText(tree.label()), "");
      endName(tree.endLabel());
      super.visitForGenerateStatement(tree);
      close();
    }

    @Override
    public void visitIfGenerateStatement(IfGenerateStatementTree tree) {
      declareLabel(tree.label(), "generate");
      open("generate", labelText(tree.label()), "");
      endName(tree.endLabel());
      super.visitIfGenerateStatement(tree);
      close();
    }

    @Override
    public void visitCaseGenerateStatement(CaseGenerateStatementTree tree) {
      declareLabel(tree.label(), "generate");
      open("generate", labelText(tree.label()), "");
      endName(tree.endLabel());
      super.visitCaseGenerateStatement(tree);
      close();
    }

    @Override
    public void visitForLoopStatement(LoopStatementTree tree) {
      openLoop(tree);
    }

    @Override
    public void visitWhileLoopStatement(LoopStatementTree tree) {
      openLoop(tree);
    }

    @Override
    public void visitInfiniteLoopStatement(LoopStatementTree tree) {
      openLoop(tree);
    }

    /** A loop statement opens its own scope, where a for-loop's index lives. */
    private void openLoop(LoopStatementTree tree) {
      declareLabel(tree.label(), "loop");
      open("loop", labelText(tree.label()), "");
      endName(tree.endLabel());
      super.visitForLoopStatement(tree);
      close();
    }

    @Override
    public void visitParameterSpecification(ParameterSpecificationTree tree) {
      declare("index", tree.identifier(), "");
      super.visitParameterSpecification(tree);
    }

    @Override
    public void visitSubprogramDeclaration(SubprogramDeclarationTree tree) {
      openSubprogram(tree.specification(), true);
      super.visitSubprogramDeclaration(tree);
      close();
    }

    @Override
    public void visitSubprogramBody(SubprogramBodyTree tree) {
      SubprogramSpecificationTree spec = tree.specification();
      String name = spec == null ? "" : tokenText(spec.designator());
      // A body whose subprogram is already declared (in this region or in its package) declares nothing: the declaration owns the name.
      boolean separate = spec != null && declaredSubprogram(name, current());
      if (!separate && spec != null) {
        declareToken(subprogramKind(spec), spec.designator());
      }
      // Opened only after the separate check, which looks in the enclosing region.
      int region = open("subprogram", name, "");
      if (spec != null) {
        Part designator = part(spec.designator());
        if (designator != null) {
          // The designator is also a simple use in the subprogram region. The body name therefore
          // resolves outward to its declaration, or, inside a package body, to the package's
          // declaration.
          addUse(designator, "simple", "");
          bodies.add(body("subprogram", name, parentOf(region), designator.start, designator.end));
        }
      }
      super.visitSubprogramBody(tree);
      close();
    }

    /** Opens a subprogram region: declares the name (optionally) and links the declaration to the region. */
    private void openSubprogram(SubprogramSpecificationTree spec, boolean declareName) {
      // A specification without a tree still opens a region, so the close that follows stays
      // balanced.
      if (spec == null) {
        open("subprogram", "", "");
        return;
      }
      String name = tokenText(spec.designator());
      RawDecl decl = declareName ? declareToken(subprogramKind(spec), spec.designator()) : null;
      int region = open("subprogram", name, "");
      introduce(decl, region);
    }

    @Override
    public void visitFunctionSpecification(SubprogramSpecificationFunctionTree tree) {
      // A specification inside a subprogram body or declaration is handled there.
      if (ownedBySubprogram(tree)) {
        super.visitFunctionSpecification(tree);
        return;
      }
      openSubprogram(tree, true);
      super.visitFunctionSpecification(tree);
      close();
    }

    @Override
    public void visitProcedureSpecification(SubprogramSpecificationProcedureTree tree) {
      if (ownedBySubprogram(tree)) {
        super.visitProcedureSpecification(tree);
        return;
      }
      openSubprogram(tree, true);
      super.visitProcedureSpecification(tree);
      close();
    }

    @Override
    public void visitSignalDeclaration(SignalDeclarationTree tree) {
      declareAll("signal", tree, tree.subtypeIndication());
      super.visitSignalDeclaration(tree);
    }

    @Override
    public void visitConstantDeclaration(ConstantDeclarationTree tree) {
      declareAll("constant", tree, tree.subtypeIndication());
      super.visitConstantDeclaration(tree);
    }

    @Override
    public void visitVariableDeclaration(VariableDeclarationTree tree) {
      declareAll("variable", tree, tree.subtypeIndication());
      super.visitVariableDeclaration(tree);
    }

    @Override
    public void visitFileDeclaration(FileDeclarationTree tree) {
      declareAll("file", tree, tree.subtypeIndication());
      super.visitFileDeclaration(tree);
    }

    @Override
    public void visitInterfaceSignalDeclaration(InterfaceSignalDeclarationTree tree) {
      String kind = interfaceKind(tree);
      declareAll(kind, tree, tree.type());
      // The member type prefers a mode view over the plain type.
      recordMembers(kind, tree, memberType(tree), tree.defaultValue());
      super.visitInterfaceSignalDeclaration(tree);
    }

    @Override
    public void visitInterfaceConstantDeclaration(InterfaceConstantDeclarationTree tree) {
      String kind = interfaceKind(tree);
      declareAll(kind, tree, tree.type());
      recordMembers(kind, tree, tree.type(), tree.expression());
      super.visitInterfaceConstantDeclaration(tree);
    }

    @Override
    public void visitInterfaceVariableDeclaration(InterfaceVariableDeclarationTree tree) {
      String kind = interfaceKind(tree);
      declareAll(kind, tree, tree.type());
      recordMembers(kind, tree, tree.type(), tree.expression());
      super.visitInterfaceVariableDeclaration(tree);
    }

    @Override
    public void visitInterfaceFileDeclaration(InterfaceFileDeclarationTree tree) {
      String kind = interfaceKind(tree);
      declareAll(kind, tree, tree.subtypeIndication());
      recordMembers(kind, tree, tree.subtypeIndication(), null);
      super.visitInterfaceFileDeclaration(tree);
    }

    @Override
    public void visitAliasDeclaration(AliasDeclarationTree tree) {
      if (tree.identifier() != null) {
        declare("alias", tree.identifier(), typeName(tree.subtypeIndication()));
      } else {
        // Without an identifier, the designator token is the alias name itself.
        declareToken("alias", tree.aliasDesignator());
      }
      super.visitAliasDeclaration(tree);
    }

    @Override
    public void visitAttributeDeclaration(AttributeDeclarationTree tree) {
      declare("attribute", tree.identifier(), "");
      super.visitAttributeDeclaration(tree);
    }

    @Override
    public void visitSubtypeDeclaration(SubtypeDeclarationTree tree) {
      declare("subtype", tree.identifier(), "");
      super.visitSubtypeDeclaration(tree);
    }

    @Override
    public void visitIncompleteTypeDeclaration(IncompleteTypeDeclarationTree tree) {
      declare("type", tree.identifier(), "");
      super.visitIncompleteTypeDeclaration(tree);
    }

    @Override
    public void visitFullTypeDeclaration(FullTypeDeclarationTree tree) {
      RawDecl decl = declare("type", tree.identifier(), "");
      if (tree.typeDefinition() instanceof RecordTypeDefinitionTree) {
        // A record's own region: its fields hang off the type (decl.introduced).
        int region = open("record", text(tree.identifier()), "");
        introduce(decl, region);
        super.visitFullTypeDeclaration(tree);
        close();
        return;
      }
      super.visitFullTypeDeclaration(tree);
    }

    @Override
    public void visitElementDeclaration(ElementDeclarationTree tree) {
      declareAll("element", tree, tree.subtypeDefinition());
      super.visitElementDeclaration(tree);
    }

    @Override
    public void visitEnumerationLiteral(EnumerationLiteralTree tree) {
      declare("literal", tree.identifier(), "");
      super.visitEnumerationLiteral(tree);
    }

    @Override
    public void visitProtectedTypeDeclaration(ProtectedTypeDeclarationTree tree) {
      // An unnamed region, so the declarations inside stay out of the enclosing scope.
      open("protected", "", "");
      super.visitProtectedTypeDeclaration(tree);
      close();
    }

    @Override
    public void visitProtectedTypeBody(ProtectedTypeBodyTree tree) {
      open("protected", "", "");
      super.visitProtectedTypeBody(tree);
      close();
    }

    @Override
    public void visitComponentInstantiationStatement(ComponentInstantiationStatementTree tree) {
      declare("instantiation", tree.label(), "");
      // "entity:Name" for an entity instantiation, the last name part for a component, or empty.
      String entityAspect = instantiationQualifier(tree.instantiatedUnit());
      // Formals of the instance are members of the instantiated component / entity, resolved like a use; actuals stay ordinary uses.
      markFormals(tree.genericMap(), entityAspect);
      markFormals(tree.portMap(), entityAspect);
      if (tree.instantiatedUnit() instanceof EntityInstantiationTree entity && entity.architectureName() != null) {
        // A named architecture is a use of that architecture of the instantiated entity.
        addUse(entity.architectureName(), "architecture", lastName(parts(entity.name())));
      }
      super.visitComponentInstantiationStatement(tree);
    }

    @Override
    public void visitSimpleName(SimpleNameTree tree) {
      addUse(tree.identifier(), "simple", "");
    }

    @Override
    public void visitSelectedName(SelectedNameTree tree) {
      recordName(parts(tree), false);
    }

    private void markFormals(GenericMapTree map, String entity) {
      if (map != null) {
        markFormals(map.associationList(), entity);
      }
    }

    private void markFormals(PortMapTree map, String entity) {
      if (map != null) {
        markFormals(map.associationList(), entity);
      }
    }

    /** Marks each single-name formal as a member use of the instantiated unit; longer formal names are recorded as ordinary names. */
    private void markFormals(AssociationListTree list, String entity) {
      // Without an instantiated unit name, formals are left to the ordinary name visit.
      if (list == null || list.elements() == null || entity.isEmpty()) {
        return;
      }
      for (AssociationElementTree element : list.elements()) {
        if (element.formalPart() == null || element.formalPart().name() == null) {
          continue;
        }
        List<Part> formal = parts(element.formalPart().name());
        if (formal.size() == 1) {
          // If the formal is also visited as a simple name, facts() drops that simple use at the
          // same position in favour of this selected one.
          addUse(formal.get(0), "selected", entity);
          continue;
        }
        recordName(formal, false);
      }
    }

    private static String instantiationQualifier(InstantiatedUnitTree unit) {
      if (unit instanceof EntityInstantiationTree entity) {
        String name = lastName(parts(entity.name()));
        return name.isEmpty() ? "" : "entity:" + name;
      }
      // For a component, the qualifier is a plain name, which selected() resolves like a prefix
      // from the use site.
      return unit == null || unit.name() == null ? "" : lastName(parts(unit.name()));
    }

    /**
     * Decomposes a (selected) name into uses and imports: an {@code all} suffix imports the
     * preceding unit as a whole; anything else records its last part as a selected use with
     * the prefix as qualifier, plus recursively its prefix. In a use clause
     * ({@code imported}) the selected member is imported too.
     */
    private void recordName(List<Part> names, boolean imported) {
      // Example: "a.b.c" records c as selected with qualifier "a.b", b as selected with qualifier
      // "a", and a as a simple use.
      if (names.isEmpty()) {
        return;
      }
      Part last = names.get(names.size() - 1);
      if (names.size() == 1) {
        addUse(last, "simple", "");
        return;
      }
      if (VhdlRelations.same(last.name, "all")) {
        Part unit = names.get(names.size() - 2);
        // Example: "ieee.std_logic_1164.all" imports std_logic_1164 as a whole, then records
        // std_logic_1164 as a selected use qualified by "ieee".
        addImport(unit.name, "");
        recordName(names.subList(0, names.size() - 1), false);
        return;
      }
      String qualifier = join(names.subList(0, names.size() - 1));
      addUse(last, "selected", qualifier);
      recordName(names.subList(0, names.size() - 1), false);
      // Only the outermost call imports, because the recursion passes false. Example: "work.pkg.x"
      // in a use clause imports member x of pkg.
      if (imported) {
        addImport(names.get(names.size() - 2).name, last.name);
      }
    }

    private void addImport(String primary, String secondary) {
      // An empty unit name imports nothing.
      if (primary.isEmpty()) {
        return;
      }
      RawImport imported = new RawImport();
      imported.region = current();
      // The position stays -1 until the enclosing use clause stamps its end.
      imported.at = -1;
      imported.primary = primary;
      imported.secondary = secondary;
      imports.add(imported);
    }

    /** Declares every identifier of the declaration with the last name of its type. */
    private void declareAll(String kind, MultipleDeclarationTree tree, SubtypeIndicationTree subtype) {
      if (tree.identifiers() == null) {
        return;
      }
      String type = typeName(subtype);
      for (IdentifierTree identifier : tree.identifiers()) {
        declare(kind, identifier, type);
      }
    }

    /** The port's mode view indication when it has one, otherwise its type. */
    private static VhdlTree memberType(InterfaceSignalDeclarationTree declaration) {
      List<VhdlTree> views = declaration.allChildren(Set.of(VhdlTree.Kind.MODE_VIEW_INDICATION));
      return views.isEmpty() ? declaration.type() : views.get(0);
    }

    /** Records one member per identifier of a generic or port declaration. */
    private void recordMembers(String kind, InterfaceDeclarationTree declaration, VhdlTree type, VhdlTree defaultValue) {
      if (!collectMembers) {
        return;
      }
      // Subprogram parameters are not recorded as members.
      if ((!"port".equals(kind) && !"generic".equals(kind))
          || declaration.identifiers() == null) {
        return;
      }
      String className = className(declaration);
      String mode = "";
      if (declaration.mode() != null && declaration.mode().text() != null) {
        // Example: a written "IN" becomes "in".
        mode = declaration.mode().text().toLowerCase(Locale.ROOT);
      }
      String typeText = slice(type);
      String signalKind = signalKind(declaration);
      String defaultText = slice(defaultValue);
      int region = current();
      for (IdentifierTree identifier : declaration.identifiers()) {
        String memberName = text(identifier);
        if (memberName.isEmpty()) {
          continue;
        }
        members.add(new RawMember(memberName, kind, className, mode, typeText, signalKind, defaultText, region));
      }
    }

    /** The lower-cased signal kind of a signal declaration, or the empty string. */
    private static String signalKind(InterfaceDeclarationTree declaration) {
      if (declaration instanceof InterfaceSignalDeclarationTree signal && signal.signalKindToken() != null
          && signal.signalKindToken().text() != null) {
        return signal.signalKindToken().text().toLowerCase(Locale.ROOT);
      }
      return "";
    }

    /** The lower-cased written class of an interface declaration (constant / signal / variable / file), or the empty string when implicit. */
    private static String className(InterfaceDeclarationTree declaration) {
      // When the class is written, it is the declaration's first token.
      if (declaration.firstToken() instanceof VhdlInternalSyntaxToken token && token.text() != null) {
        String text = token.text().toLowerCase(Locale.ROOT);
        return text.equals("constant") || text.equals("signal") || text.equals("variable")
            || text.equals("file") ? text : "";
      }
      return "";
    }

    /** The source text of a subtree, with comments dropped and whitespace collapsed. */
    private String slice(VhdlTree tree) {
      if (tree == null || tree.firstToken() == null || tree.lastToken() == null) {
        return "";
      }
      Part first = part(tree.firstToken());
      Part last = part(tree.lastToken());
      // Positions outside the analysed text give an empty slice.
      if (first == null || last == null || last.end() < first.start() || last.end() > source.length()) {
        return "";
      }
      // Example: the type text "unsigned(7 -- msb\n downto 0)" becomes "unsigned(7 downto 0)".
      return collapse(source.substring(first.start(), last.end()), first.start(), tokenParts(tree));
    }

    /** Every positioned token under the subtree, ascending by start. */
    private static List<Part> tokenParts(VhdlTree tree) {
      List<VhdlSyntaxToken> tokens = tree.allTokens();
      if (tokens == null) {
        return List.of();
      }
      List<Part> parts = new ArrayList<>();
      for (VhdlSyntaxToken token : tokens) {
        Part part = part(token);
        if (part != null) {
          parts.add(part);
        }
      }
      parts.sort(Comparator.comparingInt(Part::start));
      return parts;
    }

    /** Keeps the token text of the slice and normalizes the gaps between tokens. */
    private static String collapse(String slice, int baseStart, List<Part> tokenParts) {
      StringBuilder out = new StringBuilder();
      int pos = 0;
      for (Part token : tokenParts) {
        int start = token.start() - baseStart;
        int end = token.end() - baseStart;
        if (start >= slice.length()) {
          break;
        }
        // Token ranges are clamped into the slice and never overlap output already written, so
        // each character is copied at most once.
        int gapStart = Math.max(pos, Math.min(Math.max(start, 0), slice.length()));
        if (gapStart > pos) {
          out.append(normalizeGap(slice.substring(pos, gapStart)));
        }
        int tokenStart = Math.max(pos, Math.max(start, 0));
        int tokenEnd = Math.min(slice.length(), Math.max(tokenStart, end));
        if (tokenEnd > tokenStart) {
          out.append(slice, tokenStart, tokenEnd);
        }
        pos = Math.max(pos, tokenEnd);
      }
      if (pos < slice.length()) {
        out.append(normalizeGap(slice.substring(pos)));
      }
      return out.toString().trim();
    }

    /** Drops comments from a gap and collapses its whitespace to single spaces. */
    private static String normalizeGap(String gap) {
      if (gap.isEmpty()) {
        return "";
      }
      String stripped = stripComments(gap);
      if (stripped.isBlank()) {
        // A gap holding only comments and whitespace becomes one space, so the tokens on either
        // side stay separated.
        return " ";
      }
      return stripped.replaceAll("\\s+", " ");
    }

    /** Removes VHDL line comments ({@code --}) and block comments ({@code / *} to {@code * /}) from a gap. */
    private static String stripComments(String gap) {
      // Line comments end before a line break. Block comments match lazily, so two block comments
      // in one gap are removed separately and the text between them is kept.
      return gap.replaceAll("(--[^\\n\\r]*+)|(/\\*[\\s\\S]*?\\*/)", "");
    }

    private RawDecl declare(String kind, IdentifierTree identifier, String typeName) {
      Part part = part(identifier);
      // An identifier without text or position declares nothing and returns null, which
      // introduce() tolerates.
      if (part == null) {
        return null;
      }
      RawDecl decl = new RawDecl();
      decl.name = part.name;
      decl.kind = kind;
      decl.typeName = typeName == null ? "" : typeName;
      decl.start = part.start;
      decl.end = part.end;
      decl.region = current();
      decl.introduced = -1;
      declarations.add(decl);
      return decl;
    }

    private RawDecl declareToken(String kind, VhdlSyntaxToken designator) {
      Part part = part(designator);
      if (part == null) {
        return null;
      }
      RawDecl decl = new RawDecl();
      decl.name = part.name;
      decl.kind = kind;
      decl.typeName = "";
      decl.start = part.start;
      decl.end = part.end;
      decl.region = current();
      decl.introduced = -1;
      declarations.add(decl);
      return decl;
    }

    private void declareLabel(IdentifierColonTree label, String kind) {
      if (label != null) {
        declare(kind, label.identifier(), "");
      }
    }

    /** Marks the declaration as the introducer of the given region ({@code null} decl is a no-op). */
    private static void introduce(RawDecl decl, int regionId) {
      if (decl != null) {
        decl.introduced = regionId;
      }
    }

    private void endName(IdentifierTree endName) {
      addUse(endName, "simple", "");
    }

    private void addUse(IdentifierTree identifier, String mode, String qualifier) {
      addUse(part(identifier), mode, qualifier);
    }

    private void addUse(Part part, String mode, String qualifier) {
      if (part == null) {
        return;
      }
      RawUse use = new RawUse();
      use.name = part.name;
      use.start = part.start;
      use.end = part.end;
      use.region = current();
      use.mode = mode;
      use.qualifier = qualifier == null ? "" : qualifier;
      uses.add(use);
    }

    /**
     * Whether the region, or the package a package body region completes, already declares a
     * subprogram with this name.
     */
    private boolean declaredSubprogram(String name, int region) {
      if (name.isEmpty()) {
        return false;
      }
      for (RawDecl existing : declarations) {
        if (existing.region == region && (existing.kind.equals("function") || existing.kind.equals("procedure"))
            && VhdlRelations.same(existing.name, name)) {
          return true;
        }
      }
      // A package body also sees the subprograms declared in its package.
      RawRegion bodyRegion = region(region);
      if (bodyRegion != null && "packageBody".equals(bodyRegion.kind)) {
        for (RawRegion unit : regions) {
          if ("package".equals(unit.kind) && VhdlRelations.same(unit.name, bodyRegion.link)) {
            for (RawDecl existing : declarations) {
              if (existing.region == unit.id && (existing.kind.equals("function")
                  || existing.kind.equals("procedure")) && VhdlRelations.same(existing.name, name)) {
                return true;
              }
            }
          }
        }
      }
      return false;
    }

    /** The interface kind from the nearest enclosing clause: generic, parameter or port (parameter by default). */
    private String interfaceKind(VhdlTree declaration) {
      VhdlTree cursor = declaration.parent();
      while (cursor != null) {
        if (cursor.is(VhdlTree.Kind.SUBPROGRAM_HEADER)) {
          return "generic";
        }
        if (cursor.is(VhdlTree.Kind.SUBPROGRAM_SPECIFICATION_FUNCTION)
            || cursor.is(VhdlTree.Kind.SUBPROGRAM_SPECIFICATION_PROCEDURE)) {
          return "parameter";
        }
        if (cursor.is(VhdlTree.Kind.PORT_CLAUSE)) {
          return "port";
        }
        if (cursor.is(VhdlTree.Kind.GENERIC_CLAUSE)) {
          return "generic";
        }
        cursor = cursor.parent();
      }
      return "parameter";
    }

    /** Whether the specification belongs to a subprogram body or declaration, which handles it. */
    private static boolean ownedBySubprogram(VhdlTree specification) {
      VhdlTree parent = specification.parent();
      return parent != null
          && (parent.is(VhdlTree.Kind.SUBPROGRAM_BODY) || parent.is(VhdlTree.Kind.SUBPROGRAM_DECLARATION));
    }

    private static String subprogramKind(SubprogramSpecificationTree spec) {
      return spec instanceof SubprogramSpecificationProcedureTree ? "procedure" : "function";
    }

    /**
     * Only the last part of the type name is kept, so "ieee.numeric_std.unsigned" gives
     * "unsigned".
     */
    private static String typeName(SubtypeIndicationTree subtype) {
      if (subtype == null || subtype.typeName() == null) {
        return "";
      }
      return lastName(parts(subtype.typeName()));
    }

    /** The dot-separated name parts of a name / prefix / selection subtree, in source order. */
    private static List<Part> parts(VhdlTree tree) {
      if (tree == null) {
        return List.of();
      }
      if (tree instanceof SelectedNameTree selected) {
        List<Part> result = new ArrayList<>();
        if (selected.prefix() != null) {
          for (PrefixTree element : selected.prefix()) {
            result.addAll(parts(element));
          }
        }
        result.addAll(parts(selected.suffix()));
        return result;
      }
      if (tree instanceof SimpleNameTree simple) {
        Part part = part(simple.identifier());
        return part == null ? List.of() : List.of(part);
      }
      if (tree instanceof IdentifierTree identifierTree) {
        Part part = part(identifierTree);
        return part == null ? List.of() : List.of(part);
      }
      if (tree instanceof VhdlSyntaxToken token) {
        Part part = part(token);
        return part == null ? List.of() : List.of(part);
      }
      return List.of();
    }

    private static Part part(IdentifierTree identifier) {
      return identifier == null ? null : part(identifier.identifier());
    }

    /** A token's text and range, or null when it is blank or has no source position. */
    private static Part part(VhdlSyntaxToken token) {
      if (token instanceof VhdlInternalSyntaxToken internal && internal.text() != null) {
        String text = internal.text();
        if (text.isBlank()) {
          return null;
        }
        int offset = internal.fromIndex();
        // Half-open range: the end is the start plus the token text's length. Tokens of other
        // types yield null.
        return offset < 0 ? null : new Part(text, offset, offset + text.length());
      }
      return null;
    }

    private static String lastName(List<Part> parts) {
      return parts.isEmpty() ? "" : parts.get(parts.size() - 1).name;
    }

    private static String join(List<Part> parts) {
      StringBuilder builder = new StringBuilder();
      for (Part part : parts) {
        if (builder.length() > 0) {
          builder.append('.');
        }
        builder.append(part.name);
      }
      return builder.toString();
    }

    private static String text(IdentifierTree identifier) {
      Part part = part(identifier);
      return part == null ? "" : part.name;
    }

    private static String tokenText(VhdlSyntaxToken token) {
      Part part = part(token);
      return part == null ? "" : part.name;
    }

    private static String labelText(IdentifierColonTree label) {
      return label == null ? "" : text(label.identifier());
    }

    private static int start(IdentifierTree identifier) {
      Part part = part(identifier);
      return part == null ? -1 : part.start;
    }

    private static int end(IdentifierTree identifier) {
      Part part = part(identifier);
      return part == null ? -1 : part.end;
    }

    private static int endOf(VhdlTree tree) {
      if (tree == null || tree.lastToken() == null) {
        // Falls back to 0, which, within the same file, makes an import cover every use.
        return 0;
      }
      Part part = part(tree.lastToken());
      return part == null ? 0 : part.end;
    }

    private int open(String kind, String name, String link) {
      int id = nextRegionId++;
      // The parent is the region that was current before the push.
      regions.add(new RawRegion(id, current(), kind, name == null ? "" : name, link == null ? "" : link));
      regionStack.push(id);
      return id;
    }

    private void close() {
      // The file region at the bottom is never popped, so an unbalanced close cannot empty the
      // stack.
      if (regionStack.size() > 1) {
        regionStack.pop();
      }
    }

    private int current() {
      return regionStack.peek();
    }

    private int parentOf(int regionId) {
      RawRegion region = region(regionId);
      // An unknown id falls back to the file region 0.
      return region == null ? 0 : region.parent;
    }

    private RawRegion region(int id) {
      for (RawRegion region : regions) {
        if (region.id == id) {
          return region;
        }
      }
      return null;
    }

    private static RawBody body(String relation, String name, int region, int start, int end) {
      RawBody body = new RawBody();
      body.relation = relation;
      body.name = name == null ? "" : name;
      body.region = region;
      body.start = start;
      body.end = end;
      return body;
    }
  }

  /** One identifier token within a name. */
  private record Part(String name, int start, int end) {
  }

  private static final class RawRegion {

    private final int id;
    private final int parent;
    private final String kind;
    private final String name;
    private final String link;

    private RawRegion(int id, int parent, String kind, String name, String link) {
      this.id = id;
      this.parent = parent;
      this.kind = kind;
      this.name = name;
      this.link = link;
    }

    private Region freeze() {
      return new Region(id, parent, NAMES.share(kind), NAMES.share(name), NAMES.share(link));
    }
  }

  private static final class RawDecl {

    private String name;
    private String kind;
    private String typeName;
    private int start;
    private int end;
    private int region;
    private int introduced;

    private Declaration freeze() {
      return new Declaration(NAMES.share(name), NAMES.share(kind), NAMES.share(typeName), start, end, region,
          introduced);
    }
  }

  private static final class RawUse {

    private String name;
    private int start;
    private int end;
    private int region;
    private String mode;
    private String qualifier;

    private Use freeze() {
      return new Use(NAMES.share(name), start, end, region, NAMES.share(mode), NAMES.share(qualifier));
    }
  }

  private static final class RawImport {

    private int region;
    private int at;
    private String primary;
    private String secondary;

    private Import freeze() {
      return new Import(region, at, NAMES.share(primary), NAMES.share(secondary));
    }
  }

  private static final class RawBody {

    private String relation;
    private String name;
    private int region;
    private int start;
    private int end;

    private Body freeze() {
      return new Body(NAMES.share(relation), NAMES.share(name), region, start, end);
    }
  }

  private static final class RawMember {

    private final String name;
    private final String kind;
    private final String className;
    private final String direction;
    private final String type;
    private final String signalKind;
    private final String defaultValue;
    private final int region;

    private RawMember(String name, String kind, String className, String direction, String type, String signalKind,
        String defaultValue, int region) {
      this.name = name;
      this.kind = kind;
      this.className = className;
      this.direction = direction;
      this.type = type;
      this.signalKind = signalKind;
      this.defaultValue = defaultValue;
      this.region = region;
    }

    private Member freeze() {
      return new Member(NAMES.share(name), NAMES.share(kind), NAMES.share(className), NAMES.share(direction),
          NAMES.share(type), NAMES.share(signalKind), NAMES.share(defaultValue), region);
    }
  }

  /** Compares VHDL names: case-insensitively, except extended identifiers, which compare verbatim. */
  static boolean same(String a, String b) {
    // Null never matches, not even null with null.
    if (a == null || b == null) {
      return false;
    }
    // One extended and one plain name never match, since their texts differ.
    if (a.startsWith("\\") || b.startsWith("\\")) {
      return a.equals(b);
    }
    return a.equalsIgnoreCase(b);
  }
}
