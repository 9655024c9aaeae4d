/*
 * Finds the identifier token where a clock, reset or enable domain's signal appears inside a given
 * Yosys location, so that an issue can point at that identifier instead of a whole cell. Files
 * parsed as a VHDL tree are searched through their identifier tokens; other files are searched
 * through the identifier tokens passed to the constructor; if neither source covers the file, the
 * result is null. Each domain's candidate names are built once, from its own name and from every
 * flattened alias group that matches it, and are cached per domain; VHDL token indexes are built
 * lazily and cached per canonical path. A bracketed field name wins first, then the domain's short
 * name, then the earliest alias token.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.hdl.FileUtils;
import com.briratec.sonar.plugins.hdl.checks.helpers.IdentifierToken;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.treefile.DesignFileTreeFile;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.yosys.objects.YosysCellSink;
import com.briratec.yosys.objects.YosysClockOrResetOrEnableDomain;
import com.briratec.yosys.objects.YosysFlipFlop;
import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysSignal;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;

final class CellSinkSignal {

  /**
   * Keys are canonical paths, so a location that spells the same file differently still finds its
   * parsed tree.
   */
  private final Map<String, DesignFileTreeFile> filesByPath;
  /**
   * Maps canonical path to lower-cased identifier text to tokens sorted by line and then by
   * column; firstCoveringIdentifier binary-searches on that order.
   */
  private final Map<String, Map<String, List<IdentifierToken>>> slangByPath;
  private final Set<YosysSignal> flattenedAliases;
  /**
   * Domains are cached by object identity rather than equals, so two equal but distinct domain
   * objects each get their own entry.
   */
  private final Map<YosysClockOrResetOrEnableDomain, DomainNames> namesByDomain = new IdentityHashMap<>();
  /**
   * Filled lazily by tokens(); firstCovering binary-searches these lists by line, so it relies on
   * allChildren yielding identifiers in source order.
   */
  private final Map<String, Map<String, List<VhdlSyntaxToken>>> tokensByFile = new HashMap<>();

  CellSinkSignal(
    Set<DesignFileTreeFile> files,
    Map<File, List<IdentifierToken>> identifierTokens,
    Set<YosysSignal> flattenedAliases
  ) {
    this.filesByPath = new HashMap<>();
    for (DesignFileTreeFile file : files) {
      filesByPath.put(FileUtils.canonicalPath(file.file()), file);
    }
    this.slangByPath = index(identifierTokens);
    this.flattenedAliases = flattenedAliases;
  }

  @Nullable
  HdlIssueLocation use(YosysCellSink sink, YosysClockOrResetOrEnableDomain domain) {
    return use(sink.cell().location(), domain);
  }

  @Nullable
  HdlIssueLocation use(YosysFlipFlop flipFlop, YosysClockOrResetOrEnableDomain domain) {
    // The flip-flop's own location is tried first; the cell location is used only when that gives
    // nothing and a cell exists.
    HdlIssueLocation location = use(flipFlop.location(), domain);
    if (location == null && flipFlop.cell() != null) {
      location = use(flipFlop.cell().location(), domain);
    }
    return location;
  }

  @Nullable
  HdlIssueLocation use(@Nullable YosysLocation location, YosysClockOrResetOrEnableDomain domain) {
    if (location == null || location.file() == null) {
      return null;
    }
    String path = FileUtils.canonicalPath(location.file());
    DesignFileTreeFile file = filesByPath.get(path);
    Map<String, List<IdentifierToken>> slang = slangByPath.get(path);
    // When neither a parsed tree nor identifier tokens exist for the path, the file is not
    // searchable and no location is produced.
    if (file == null && slang == null) {
      return null;
    }
    DomainNames names = namesByDomain.computeIfAbsent(domain, this::domainNames);
    // A domain whose own name and all alias names contain '$' or reduce to empty text has nothing
    // to look for.
    if (names.names().isEmpty()) {
      return null;
    }
    // When both sources exist, the parsed VHDL tree takes precedence; the identifier tokens are
    // used only when no tree exists.
    if (file == null) {
      return slangUse(slang, location, names);
    }
    Map<String, List<VhdlSyntaxToken>> tokens = tokens(path, file);
    // Fields are tried in the order they were collected, and the first one found is returned, even
    // if a later field appears earlier in the text.
    for (String name : names.fields()) {
      VhdlSyntaxToken field = firstCovering(tokens.get(name), location);
      if (field != null) {
        return new HdlIssueLocation(file.file(), field, "");
      }
    }
    if (names.selectPrefix()) {
      VhdlSyntaxToken prefix = firstCovering(tokens.get(names.prefix()), location);
      if (prefix != null) {
        return new HdlIssueLocation(file.file(), prefix, "");
      }
    }
    // Among aliases, the position in the text decides rather than the order of the list: the token
    // with the lowest line, then the lowest column, wins.
    VhdlSyntaxToken selected = null;
    for (String name : names.aliases()) {
      VhdlSyntaxToken token = firstCovering(tokens.get(name), location);
      if (token != null && (selected == null || earlier(token, selected))) {
        selected = token;
      }
    }
    if (selected == null) {
      return null;
    }
    return new HdlIssueLocation(file.file(), selected, "");
  }

  /**
   * Each token is grouped by the canonical path of its own file, not by the map key it came under,
   * and then by its lower-cased text.
   */
  private static Map<String, Map<String, List<IdentifierToken>>> index(Map<File, List<IdentifierToken>> identifierTokens) {
    Map<String, Map<String, List<IdentifierToken>>> indexed = new HashMap<>();
    for (List<IdentifierToken> tokens : identifierTokens.values()) {
      for (IdentifierToken token : tokens) {
        indexed.computeIfAbsent(FileUtils.canonicalPath(token.file()), key -> new HashMap<>())
          .computeIfAbsent(lower(token.text()), key -> new ArrayList<>())
          .add(token);
      }
    }
    for (Map<String, List<IdentifierToken>> byName : indexed.values()) {
      for (List<IdentifierToken> tokens : byName.values()) {
        // Sorting by line and then column gives firstCoveringIdentifier a list ordered by line for
        // its binary search, and puts earlier tokens first on the same line.
        tokens.sort(Comparator.comparingInt(IdentifierToken::line).thenComparingInt(IdentifierToken::column));
      }
    }
    return indexed;
  }

  @Nullable
  private static HdlIssueLocation slangUse(
    Map<String, List<IdentifierToken>> tokens,
    YosysLocation location,
    DomainNames names
  ) {
    for (String name : names.fields()) {
      IdentifierToken field = firstCoveringIdentifier(tokens.get(name), location);
      if (field != null) {
        return location(field);
      }
    }
    if (names.selectPrefix()) {
      IdentifierToken prefix = firstCoveringIdentifier(tokens.get(names.prefix()), location);
      if (prefix != null) {
        return location(prefix);
      }
    }
    IdentifierToken selected = null;
    for (String name : names.aliases()) {
      IdentifierToken token = firstCoveringIdentifier(tokens.get(name), location);
      if (token != null && (selected == null || earlier(token, selected))) {
        selected = token;
      }
    }
    if (selected == null) {
      return null;
    }
    return location(selected);
  }

  /**
   * Identifier token columns are lowered by one for the issue location; this matches the two
   * covers overloads, where identifier columns are compared with Yosys columns directly but VHDL
   * token columns are compared with Yosys columns minus one.
   */
  private static HdlIssueLocation location(IdentifierToken token) {
    return new HdlIssueLocation(
      token.file(),
      token.line(),
      token.column() - 1,
      token.endLine(),
      token.endColumn() - 1,
      ""
    );
  }

  @Nullable
  private static IdentifierToken firstCoveringIdentifier(@Nullable List<IdentifierToken> tokens, YosysLocation location) {
    if (tokens == null || tokens.isEmpty()) {
      return null;
    }
    // Binary search for the first token starting on or after the location's begin line
    int low = 0;
    int high = tokens.size() - 1;
    int first = tokens.size();
    while (low <= high) {
      int mid = (low + high) >>> 1;
      IdentifierToken token = tokens.get(mid);
      if (token.line() >= location.beginLine()) {
        first = mid;
        high = mid - 1;
      } else {
        low = mid + 1;
      }
    }
    for (int i = first; i < tokens.size(); i++) {
      IdentifierToken token = tokens.get(i);
      // Because the list is sorted by line, the first token beyond the end line ends the scan.
      if (token.line() > location.endLine()) {
        return null;
      }
      if (covers(location, token)) {
        return token;
      }
    }
    return null;
  }

  private static boolean earlier(IdentifierToken left, IdentifierToken right) {
    if (left.line() != right.line()) {
      return left.line() < right.line();
    }
    return left.column() < right.column();
  }

  /**
   * The token must lie wholly inside the location: for a location 4:10 to 4:20, a token from 4:12
   * to 4:15 is covered, but one starting at 4:8 is not.
   */
  private static boolean covers(YosysLocation location, IdentifierToken token) {
    if (token.line() < location.beginLine() || token.endLine() > location.endLine()) {
      return false;
    }
    if (token.line() == location.beginLine() && token.column() < location.beginColumn()) {
      return false;
    }
    // The end column is checked only when the token ends on the location's last line; a token
    // ending on an earlier line already fits.
    return token.endLine() != location.endLine() || token.endColumn() <= location.endColumn();
  }

  /**
   * The prefix is the lower-cased short name of the domain, and aliases are the names that are
   * neither fields nor the prefix. For example, top.cfg[clk] gives the names cfg and clk, the
   * fields [clk], the prefix cfg with selectPrefix true, and no aliases.
   */
  private DomainNames domainNames(YosysClockOrResetOrEnableDomain domain) {
    Set<String> names = names(domain);
    List<String> fields = fields(domain);
    String prefix = lower(shortName(domain.name()));
    List<String> aliases = new ArrayList<>();
    for (String name : names) {
      if (!fields.contains(name) && !name.equals(prefix)) {
        aliases.add(name);
      }
    }
    // The prefix is searched separately only when it is a collected name and not already one of
    // the fields.
    boolean selectPrefix = names.contains(prefix) && !fields.contains(prefix);
    return new DomainNames(names, fields, prefix, selectPrefix, aliases);
  }

  private Map<String, List<VhdlSyntaxToken>> tokens(String path, DesignFileTreeFile file) {
    // Each file's index is built once per path and reused on later calls.
    Map<String, List<VhdlSyntaxToken>> indexed = tokensByFile.get(path);
    if (indexed != null) {
      return indexed;
    }
    indexed = new HashMap<>();
    // Only IdentifierTree nodes are indexed.
    for (VhdlTree identifier : file.tree().allChildren(VhdlTree.Kind.IDENTIFIER)) {
      if (identifier instanceof IdentifierTree identifierTree) {
        indexed.computeIfAbsent(lower(identifierTree.text()), key -> new ArrayList<>())
          .add(identifierTree.identifier());
      }
    }
    tokensByFile.put(path, indexed);
    return indexed;
  }

  @Nullable
  private static VhdlSyntaxToken firstCovering(@Nullable List<VhdlSyntaxToken> tokens, YosysLocation location) {
    if (tokens == null || tokens.isEmpty()) {
      return null;
    }
    // Binary search for the first token starting on or after the location's begin line
    int low = 0;
    int high = tokens.size() - 1;
    int first = tokens.size();
    while (low <= high) {
      int mid = (low + high) >>> 1;
      VhdlSyntaxToken token = tokens.get(mid);
      if (token.line() >= location.beginLine()) {
        first = mid;
        high = mid - 1;
      } else {
        low = mid + 1;
      }
    }
    for (int i = first; i < tokens.size(); i++) {
      VhdlSyntaxToken token = tokens.get(i);
      if (token.line() > location.endLine()) {
        return null;
      }
      if (covers(location, token)) {
        return token;
      }
    }
    return null;
  }

  /**
   * A tie on both line and column returns false, so the token found first stays selected.
   */
  private static boolean earlier(VhdlSyntaxToken left, VhdlSyntaxToken right) {
    if (left.line() != right.line()) {
      return left.line() < right.line();
    }
    return left.column() < right.column();
  }

  private record DomainNames(Set<String> names, List<String> fields, String prefix, boolean selectPrefix, List<String> aliases) {
  }

  /**
   * The result is lower-cased and deduplicated, keeps insertion order, and starts with the
   * domain's own name before the names from matching alias groups.
   */
  private Set<String> names(YosysClockOrResetOrEnableDomain domain) {
    Set<String> names = new LinkedHashSet<>();
    if (!domain.name().contains("$")) {
      addSignalNames(names, domain.name());
    }
    // Every flattened alias group is scanned for each domain; the per-domain cache in
    // namesByDomain means this happens once per domain.
    for (YosysSignal alias : flattenedAliases) {
      List<YosysSignal> group = members(alias);
      if (!aliasesDomain(domain, group)) {
        continue;
      }
      for (YosysSignal signal : group) {
        if (!signal.name().contains("$")) {
          addSignalNames(names, signal.name());
        }
      }
    }
    return names;
  }

  /**
   * Adds the short name plus every identifier found inside trailing brackets, so a.b[sel]
   * contributes b and sel.
   */
  private static void addSignalNames(Set<String> names, String name) {
    addName(names, shortName(name));
    for (String bracket : bracketNames(name)) {
      addName(names, bracket);
    }
  }

  /**
   * Collects only the bracketed identifiers, in order and without duplicates, because the contains
   * check skips repeats.
   */
  private List<String> fields(YosysClockOrResetOrEnableDomain domain) {
    List<String> fields = new ArrayList<>();
    if (!domain.name().contains("$")) {
      addFields(fields, domain.name());
    }
    for (YosysSignal alias : flattenedAliases) {
      List<YosysSignal> group = members(alias);
      if (!aliasesDomain(domain, group)) {
        continue;
      }
      for (YosysSignal signal : group) {
        if (!signal.name().contains("$")) {
          addFields(fields, signal.name());
        }
      }
    }
    return fields;
  }

  private static void addFields(List<String> fields, String name) {
    for (String bracket : bracketNames(name)) {
      if (!fields.contains(bracket)) {
        fields.add(bracket);
      }
    }
  }

  /**
   * An empty short name, for example from a name that begins with a bracket, is dropped here
   * together with any name containing '$'.
   */
  private static void addName(Set<String> names, String name) {
    if (name.isEmpty() || name.contains("$")) {
      return;
    }
    names.add(lower(name));
  }

  /**
   * A group matches the domain when any one of its members matches by name or by the same
   * location.
   */
  private static boolean aliasesDomain(YosysClockOrResetOrEnableDomain domain, List<YosysSignal> group) {
    for (YosysSignal signal : group) {
      if (namesSame(domain.name(), signal.name()) || sameLocation(domain.location(), signal.location())) {
        return true;
      }
    }
    return false;
  }

  /**
   * The comparison ignores case, and an unqualified name matches the last dotted part of a
   * qualified one: clk matches top.u1.clk, but a.clk and b.clk do not match because both contain a
   * dot.
   */
  private static boolean namesSame(String domainName, String signalName) {
    String domain = lower(domainName);
    String signal = lower(signalName);
    if (signal.equals(domain)) {
      return true;
    }
    if (!domain.contains(".") && signal.endsWith("." + domain)) {
      return true;
    }
    return !signal.contains(".") && domain.endsWith("." + signal);
  }

  /**
   * Keeps the text after the last dot, up to the first bracket: top.u1.data[3] gives data.
   */
  private static String shortName(String name) {
    int dot = name.lastIndexOf('.');
    String leaf = dot >= 0 ? name.substring(dot + 1) : name;
    int bracket = leaf.indexOf('[');
    return bracket >= 0 ? leaf.substring(0, bracket) : leaf;
  }

  /**
   * Walks the trailing bracket groups from right to left and keeps only those that hold
   * identifiers: r[cfg][3] rejects 3, keeps cfg, and stops at r.
   */
  private static List<String> bracketNames(String name) {
    int dot = name.lastIndexOf('.');
    String leaf = dot >= 0 ? name.substring(dot + 1) : name;
    List<String> names = new ArrayList<>();
    int end = leaf.length();
    while (end > 0 && leaf.charAt(end - 1) == ']') {
      int start = leaf.lastIndexOf('[', end - 2);
      // A ']' without a matching '[' ends the walk, and any groups already found are kept.
      if (start < 0) {
        break;
      }
      String value = leaf.substring(start + 1, end - 1);
      if (identifierName(value)) {
        names.add(lower(value));
      }
      end = start;
    }
    return names;
  }

  /**
   * An identifier here means a letter followed by letters, digits or underscores, so 3 or a-b is
   * rejected.
   */
  private static boolean identifierName(String name) {
    int length = name.length();
    if (length == 0 || !Character.isLetter(name.charAt(0))) {
      return false;
    }
    for (int i = 1; i < length; i++) {
      char value = name.charAt(i);
      if (!Character.isLetterOrDigit(value) && value != '_') {
        return false;
      }
    }
    return true;
  }

  /**
   * The group lists the signal itself first, followed by its aliases.
   */
  private static List<YosysSignal> members(YosysSignal signal) {
    List<YosysSignal> group = new ArrayList<>();
    group.add(signal);
    group.addAll(signal.aliases());
    return group;
  }

  /**
   * A missing left location never matches, even when the right one is also missing.
   */
  private static boolean sameLocation(@Nullable YosysLocation left, @Nullable YosysLocation right) {
    return left != null && left.equals(right);
  }

  /**
   * VHDL token columns sit one below Yosys columns, so a Yosys begin column of 5 admits a token at
   * column 4.
   */
  private static boolean covers(YosysLocation location, VhdlSyntaxToken token) {
    if (token.line() < location.beginLine() || token.endLine() > location.endLine()) {
      return false;
    }
    if (token.line() == location.beginLine() && token.column() < location.beginColumn() - 1) {
      return false;
    }
    return token.endLine() != location.endLine() || token.endColumn() <= location.endColumn() - 1;
  }

  /**
   * Locale.ROOT keeps the case folding the same whatever the default locale is.
   */
  private static String lower(String name) {
    return name.toLowerCase(Locale.ROOT);
  }
}
