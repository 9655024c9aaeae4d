/*
 * Reformats Verilog and SystemVerilog text through a chain of passes, and each pass parses its own
 * input again with slang in a scratch directory. Most passes turn token locations into character
 * offsets, collect Edit records and apply them from the end of the text backward. format runs the
 * passes in a fixed order: newline normalisation, tab expansion, header joining, comma and
 * operator spacing, macro-call tightening, label spacing, re-indentation, macro backslash
 * alignment and ANSI port layout. The thread-local failure string carries a reason from any pass,
 * and format then returns the untouched input. The result is kept only when its parse matches the
 * parse of the tab-expanded input.
 */
package com.briratec.sonar.plugins.verilog.parser;

import com.briratec.slang.api.SlangParser;
import com.briratec.slang.helpers.Diagnostic;
import com.briratec.slang.helpers.Location;
import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxKind;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.AnsiPortListSyntax;
import com.briratec.slang.syntax.AttributeInstanceSyntax;
import com.briratec.slang.syntax.ClassDeclarationSyntax;
import com.briratec.slang.syntax.ClassSpecifierSyntax;
import com.briratec.slang.syntax.DeclaratorSyntax;
import com.briratec.slang.syntax.DefineDirectiveSyntax;
import com.briratec.slang.syntax.ExplicitAnsiPortSyntax;
import com.briratec.slang.syntax.ImplicitAnsiPortSyntax;
import com.briratec.slang.syntax.MacroActualArgumentListSyntax;
import com.briratec.slang.syntax.MacroActualArgumentSyntax;
import com.briratec.slang.syntax.MacroUsageSyntax;
import com.briratec.slang.syntax.MemberSyntax;
import com.briratec.slang.syntax.ModuleDeclarationSyntax;
import com.briratec.slang.syntax.ModuleHeaderSyntax;
import com.briratec.slang.syntax.NamedBlockClauseSyntax;
import com.briratec.slang.syntax.NamedLabelSyntax;
import com.briratec.slang.syntax.NetPortHeaderSyntax;
import com.briratec.slang.syntax.VariablePortHeaderSyntax;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Stream;

/** Verilog formatter backed by the slang parsing API. */
public final class VerilogFormatter {
  /**
   * Spaces per indent level, used whenever no readable formatting.yml gives a positive number.
   */
  static final int DEFAULT_INDENTATION = 2;

  /**
   * Unit kinds whose headers joinModuleNames rewrites; class declarations take the class path,
   * every other kind is read through ModuleDeclarationSyntax.
   */
  private static final SyntaxKind[] DESIGN_UNITS = {SyntaxKinds.ModuleDeclaration,
      SyntaxKinds.InterfaceDeclaration, SyntaxKinds.ProgramDeclaration, SyntaxKinds.PackageDeclaration,
      SyntaxKinds.ClassDeclaration};
  /**
   * Token texts that raise the indent level in indent(); braces are included so a brace pair nests
   * like begin and end, and some words here are ignored in certain contexts there.
   */
  private static final Set<String> OPEN = Set.of("begin", "case", "casex", "casez", "checker", "class",
      "clocking", "config", "covergroup", "fork", "function", "generate", "interface", "macromodule", "module",
      "package", "primitive", "program", "property", "randcase", "randsequence", "sequence", "specify",
      "table", "task", "{");
  /**
   * Token texts that lower the indent level; when one is the first token of a line, that line
   * itself is written one level further out.
   */
  private static final Set<String> CLOSE = Set.of("end", "endcase", "endchecker", "endclass", "endclocking",
      "endconfig", "endfunction", "endgenerate", "endgroup", "endinterface", "endmodule", "endpackage",
      "endprimitive", "endprogram", "endproperty", "endspecify", "endsequence", "endtable", "endtask", "join",
      "join_any", "join_none", "}");
  /**
   * Diagnostic id prefixes, the text before the first colon, that count as syntax errors;
   * diagnostics from other subsystems never stop formatting, even at Error severity.
   */
  private static final Set<String> SYNTAX_SUBSYSTEMS = Set.of("General", "Lexer", "Numeric", "Parser", "Preprocessor");
  /**
   * Node kind names whose operatorToken gets one space on each side; they are compared against
   * kind().toString(), so each entry must match the parser's kind name exactly.
   */
  private static final Set<String> BINARY_OPERATORS = Set.of("AddExpression", "SubtractExpression",
      "MultiplyExpression", "DivideExpression", "PowerExpression", "ModExpression", "EqualityExpression",
      "InequalityExpression", "CaseEqualityExpression", "CaseInequalityExpression", "WildcardEqualityExpression",
      "WildcardInequalityExpression", "LessThanExpression", "LessThanEqualExpression", "GreaterThanExpression",
      "GreaterThanEqualExpression", "LogicalAndExpression", "LogicalOrExpression", "BinaryAndExpression",
      "BinaryOrExpression", "BinaryXorExpression", "BinaryXnorExpression", "LogicalImplicationExpression",
      "LogicalEquivalenceExpression", "LogicalShiftLeftExpression", "LogicalShiftRightExpression",
      "ArithmeticShiftLeftExpression", "ArithmeticShiftRightExpression", "AssignmentExpression",
      "AddAssignmentExpression", "SubtractAssignmentExpression", "MultiplyAssignmentExpression",
      "DivideAssignmentExpression", "ModAssignmentExpression", "AndAssignmentExpression",
      "OrAssignmentExpression", "XorAssignmentExpression", "LogicalLeftShiftAssignmentExpression",
      "LogicalRightShiftAssignmentExpression", "ArithmeticLeftShiftAssignmentExpression",
      "ArithmeticRightShiftAssignmentExpression", "NonblockingAssignmentExpression");
  /**
   * Reason for the current call's failure on this thread; format checks it after each pass. A few
   * steps overwrite it, the rest write only when it is still empty so the first cause survives.
   */
  private static final ThreadLocal<String> failure = new ThreadLocal<>();
  /**
   * Workspace path of the running format call, read by scratch() to place temporary directories;
   * it is set at the start of format and removed in its finally block.
   */
  private static final ThreadLocal<String> scratchRoot = new ThreadLocal<>();

  private VerilogFormatter() {
  }

  /** Returns a short reason why the latest formatting call failed on this thread. */
  public static String lastFailure() {
    // Holds null after a successful call, because format clears the value before doing any work.
    return failure.get();
  }

  /**
   * Formats Verilog or SystemVerilog source. Returns the original text when a step fails or when the
   * result would parse to a different tree.
   */
  public static String format(String source, String workspace) {
    // Clearing first keeps a reason left by an earlier call on this thread from forcing this call
    // back to its input.
    failure.remove();
    scratchRoot.set(workspace);
    try {
      // A null source yields an empty string and an empty one comes back as is; neither is parsed
      // or given a trailing newline.
      if (source == null || source.isEmpty()) {
        return source == null ? "" : source;
      }
      // Every fallback returns this untouched text, because the next steps change line endings and
      // tabs.
      String original = source;
      // CRLF pairs and lone CRs become LF, so offsets, line splitting and the later steps only
      // have to deal with one kind of line end.
      source = normalizeNewlines(source);
      int indentation = indentation(workspace);
      // Tabs become spaces before the spacing passes because those passes count only ' '
      // characters. Every tab outside string literals becomes width spaces: with width 2, "\tx"
      // becomes "  x".
      String expanded = expandTabs(source, indentation);
      // The header pass also rejects text with syntax errors, so a file that does not parse stops
      // here and comes back unchanged.
      String joined = joinModuleNames(expanded);
      if (failure.get() != null) {
        return original;
      }
      // Each pass parses the text it is given, so offsets collected in one pass are never applied
      // to the text of another.
      String spaced = spaceAfterCommas(joined);
      if (failure.get() != null) {
        return original;
      }
      String separated = spaceAroundOperators(spaced);
      if (failure.get() != null) {
        return original;
      }
      String calls = tightenMacroCalls(separated);
      if (failure.get() != null) {
        return original;
      }
      String labels = spaceBlockLabels(calls);
      if (failure.get() != null) {
        return original;
      }
      // indent falls back to trimming trailing blanks when its parse fails, and any reason it
      // records is caught by the check after the port pass; alignMacroContinuations works on plain
      // lines only.
      String aligned = alignMacroContinuations(indent(labels, indentation));
      // The port pass checks for syntax errors again, on the indented text.
      String ports = formatAnsiPorts(aligned, indentation);
      if (failure.get() != null) {
        return original;
      }
      // The comparison base is the tab-expanded text, not the original, while the fallback stays
      // the original input.
      String formatted = preserve(expanded, ports, original);
      if (failure.get() != null) {
        return original;
      }
      // Only accepted output is given a final newline; the fallback paths above return the input
      // exactly as received.
      return endWithNewline(formatted);
    } finally {
      // Removing the root keeps a later call on a pooled thread from placing scratch files in this
      // call's workspace.
      scratchRoot.remove();
    }
  }

  /**
   * Returns formatted when it equals before or parses to the same trees; on a tree difference or a
   * parse exception it stores the reason and returns fallback.
   */
  private static String preserve(String before, String formatted, String fallback) {
    if (before.equals(formatted)) {
      return formatted;
    }
    String diff;
    try {
      diff = meaningChange(before, formatted);
    } catch (RuntimeException ex) {
      failure.set(root(ex));
      return fallback;
    }
    if (diff == null) {
      return formatted;
    }
    failure.set("Formatting would change the parsed tree: " + diff);
    return fallback;
  }

  /**
   * Parses before and after as buffer.sv with two parsers, the second opened while the first is
   * still open, and hands both tree lists to TreeEquivalence.diff. preserve reads a null result as
   * no change. IO errors are rethrown as IllegalStateException, and the scratch directory is
   * deleted on every path.
   */
  static String meaningChange(String before, String after) {
    Path dir = null;
    try {
      dir = scratch();
      Path file = dir.resolve("buffer.sv");
      Files.writeString(file, before);
      try (SlangParser left = scratchParser(dir)) {
        left.addSource(file.toFile(), before);
        left.parse(file.toFile());
        // The same file name is reused for the second text, so both parses see identical file
        // paths and differ only in content.
        Files.writeString(file, after);
        try (SlangParser right = scratchParser(dir)) {
          right.addSource(file.toFile(), after);
          right.parse(file.toFile());
          return TreeEquivalence.diff(left.getSyntaxTrees(), right.getSyntaxTrees());
        }
      }
    } catch (IOException ex) {
      throw new IllegalStateException(ex);
    } finally {
      delete(dir);
    }
  }

  /**
   * Queues edits that put each design unit's header keywords and name on one line with single
   * spaces, lifting comments found between them above the header. A syntax error, or any
   * exception, records a reason and returns the text unchanged.
   */
  private static String joinModuleNames(String source) {
    Path dir = null;
    try {
      dir = scratch();
      Path file = dir.resolve("buffer.sv");
      Files.writeString(file, source);
      try (SlangParser parser = scratchParser(dir)) {
        parser.addSource(file.toFile(), source);
        parser.parse(file.toFile());
        String syntaxError = syntaxError(parser, source);
        if (syntaxError != null) {
          failure.set(syntaxError);
          return source;
        }
        List<Edit> edits = new ArrayList<>();
        // When there are no trees the edit list stays empty and apply hands back the source
        // unchanged.
        if (parser.getSyntaxTrees() != null) {
          for (SyntaxNode unit : parser.getAll(DESIGN_UNITS)) {
            if (unit.kind() == SyntaxKinds.ClassDeclaration) {
              addClassNameEdits(source, unit, edits);
            } else {
              addModuleNameEdits(source, unit, edits);
            }
          }
        }
        return apply(source, edits);
      }
    } catch (Exception e) {
      failure.set(root(e));
      return source;
    } finally {
      delete(dir);
    }
  }

  /**
   * Returns a description of the first Error or Fatal diagnostic whose id prefix is in
   * SYNTAX_SUBSYSTEMS, such as an id beginning with "Parser:"; ids without a colon, or starting
   * with one, are never treated as syntax errors.
   */
  private static String syntaxError(SlangParser parser, String source) {
    List<Diagnostic> diagnostics = parser.getDiagnostics();
    if (diagnostics == null) {
      return null;
    }
    for (Diagnostic diagnostic : diagnostics) {
      Diagnostic.Severity severity = diagnostic.severity();
      if (severity != Diagnostic.Severity.Error && severity != Diagnostic.Severity.Fatal) {
        continue;
      }
      String id = diagnostic.id();
      int colon = id == null ? -1 : id.indexOf(':');
      if (colon > 0 && SYNTAX_SUBSYSTEMS.contains(id.substring(0, colon))) {
        return describe(diagnostic, source);
      }
    }
    return null;
  }

  /**
   * Builds "id: message at line:column" plus a two-line snippet, and leaves out the message part
   * when it is empty. For id "Parser:X", message "expected ';'" and position 3:5, the text begins
   * "Parser:X: expected ';' at 3:5".
   */
  private static String describe(Diagnostic diagnostic, String source) {
    String id = diagnostic.id();
    String message = diagnostic.message();
    StringBuilder text = new StringBuilder();
    text.append(message == null || message.isEmpty() ? id : id + ": " + message);
    LocationRange range = diagnostic.locationRange();
    Location location = diagnostic.location();
    // The point location is used only when it carries a positive line; otherwise the range start
    // is used, and with neither the position line stays 0 and is omitted.
    int line = location != null && location.line() > 0 ? location.line()
        : range == null ? 0 : range.line();
    int column = location != null && location.line() > 0 ? location.column()
        : range == null ? 1 : range.column();
    if (line > 0) {
      text.append(" at ").append(line).append(':').append(Math.max(column, 1));
    }
    String snippet = snippet(source, line, column, range);
    if (snippet != null) {
      text.append('\n').append(snippet);
    }
    return text.toString();
  }

  /**
   * Renders the offending line with a caret line under it; null when the line cannot be found.
   */
  private static String snippet(String source, int line, int column, LocationRange range) {
    String text = lineAt(source, line);
    if (text == null) {
      return null;
    }
    // Each tab becomes one space, so a tab takes one column like any other character and the caret
    // count stays aligned.
    text = text.replace("\t", " ");
    int caret = Math.max(0, column - 1);
    int mark = 1;
    // The underline spans the range width only when the range starts and ends on this line;
    // otherwise a single caret is drawn.
    if (range != null && range.line() == line && range.endLine() == line
        && range.endColumn() > range.column()) {
      mark = range.endColumn() - range.column();
    }
    // Lines longer than 120 characters are cut to a 120-character window starting 40 before the
    // caret: with caret 200 on a 300-character line the window is 160 to 280 and the caret moves
    // to 40.
    if (text.length() > 120) {
      int start = Math.max(0, caret - 40);
      int end = Math.min(text.length(), start + 120);
      text = text.substring(start, end);
      caret -= start;
    }
    if (caret > text.length()) {
      caret = text.length();
    }
    // The underline is at least one caret and, where possible, no longer than the characters from
    // the caret to the end of the shown text.
    mark = Math.min(Math.max(1, mark), Math.max(1, text.length() - caret));
    return text + "\n" + " ".repeat(caret) + "^".repeat(mark);
  }

  private static String lineAt(String source, int line) {
    if (source == null || line <= 0) {
      return null;
    }
    int current = 1;
    int start = 0;
    for (int index = 0; index < source.length(); index++) {
      if (source.charAt(index) == '\n') {
        if (current == line) {
          return source.substring(start, index);
        }
        current++;
        start = index + 1;
      }
    }
    return current == line ? source.substring(start) : null;
  }

  /**
   * Reads the keyword, optional lifetime and name of a module-like header; a wrapper that throws
   * or a missing keyword or name makes the unit quietly keep its layout.
   */
  private static void addModuleNameEdits(String source, SyntaxNode unit, List<Edit> edits) {
    ModuleHeaderSyntax header;
    try {
      header = new ModuleDeclarationSyntax(unit).header();
    } catch (RuntimeException e) {
      return;
    }
    if (header == null) {
      return;
    }
    SyntaxNode keyword = header.moduleKeyword();
    SyntaxNode name = header.name();
    if (!present(keyword) || !present(name)) {
      return;
    }
    List<SyntaxNode> tokens = new ArrayList<>();
    tokens.add(keyword);
    // An absent lifetime is added anyway, and joinHeader drops it because present() fails for it.
    tokens.add(header.lifetime());
    tokens.add(name);
    joinHeader(source, tokens, edits);
  }

  /**
   * Class headers join the optional virtual or interface word, class, an optional ": final" style
   * specifier and the name.
   */
  private static void addClassNameEdits(String source, SyntaxNode unit, List<Edit> edits) {
    ClassDeclarationSyntax declaration;
    try {
      declaration = new ClassDeclarationSyntax(unit);
    } catch (RuntimeException e) {
      return;
    }
    if (!present(declaration.classKeyword()) || !present(declaration.name())) {
      return;
    }
    List<SyntaxNode> tokens = new ArrayList<>();
    tokens.add(declaration.virtualOrInterface());
    tokens.add(declaration.classKeyword());
    ClassSpecifierSyntax specifier = declaration.finalSpecifier();
    if (specifier != null) {
      tokens.add(specifier.colon());
      tokens.add(specifier.keyword());
    }
    tokens.add(declaration.name());
    joinHeader(source, tokens, edits);
  }

  /**
   * Keeps only present tokens that start at or after the end of the previously kept one, so the
   * list stays in source order. Each adjacent pair is joined with one space, and every comment
   * found between pairs is collected for a single insertion above the first token's line.
   */
  private static void joinHeader(String source, List<SyntaxNode> tokens, List<Edit> edits) {
    List<SyntaxNode> ordered = new ArrayList<>();
    for (SyntaxNode token : tokens) {
      if (present(token) && (ordered.isEmpty()
          || startsAfter(ordered.get(ordered.size() - 1), token))) {
        ordered.add(token);
      }
    }
    // With fewer than two tokens there is no gap to join.
    if (ordered.size() < 2) {
      return;
    }
    List<String> comments = new ArrayList<>();
    for (int index = 1; index < ordered.size(); index++) {
      SyntaxNode from = ordered.get(index - 1);
      SyntaxNode to = ordered.get(index);
      comments.addAll(commentsBetween(source, from, to));
      // The join replaces the whole gap, comments included, so collecting the comments first is
      // what keeps them in the file.
      addJoin(source, from, to, edits);
    }
    if (!comments.isEmpty()) {
      hoistAbove(source, ordered.get(0), comments, edits);
    }
  }

  /**
   * Replaces the gap between two tokens with one space unless it already is exactly one space, so
   * "module\n  foo" becomes "module foo"; gaps that are negative, empty or past the text are
   * skipped.
   */
  private static void addJoin(String source, SyntaxNode from, SyntaxNode to, List<Edit> edits) {
    int fromOffset = endOffset(source, from);
    int toOffset = startOffset(source, to);
    if (fromOffset < 0 || toOffset <= fromOffset || toOffset > source.length()) {
      return;
    }
    String between = source.substring(fromOffset, toOffset);
    if (!between.equals(" ")) {
      edits.add(new Edit(fromOffset, toOffset, " "));
    }
  }

  /**
   * Inserts the comments, one per line, at column 1 of the first header token's line; they carry
   * no indentation of their own.
   */
  private static void hoistAbove(String source, SyntaxNode keyword, List<String> comments, List<Edit> edits) {
    LocationRange location = keyword.location();
    if (location == null) {
      return;
    }
    // Column 1 gives the offset where that line starts.
    int lineStart = offset(source, location.line(), 1);
    if (lineStart < 0) {
      return;
    }
    StringBuilder above = new StringBuilder();
    for (String comment : comments) {
      above.append(comment).append('\n');
    }
    edits.add(new Edit(lineStart, lineStart, above.toString()));
  }

  /**
   * Returns the comments lying between the end of from and the start of to, or none when the
   * positions are reversed or out of range.
   */
  private static List<String> commentsBetween(String source, SyntaxNode from, SyntaxNode to) {
    int fromOffset = endOffset(source, from);
    int toOffset = startOffset(source, to);
    if (fromOffset < 0 || toOffset <= fromOffset || toOffset > source.length()) {
      return List.of();
    }
    return commentsIn(source.substring(fromOffset, toOffset));
  }

  /**
   * Scans for line and block comments and returns each one stripped. A line comment ends before
   * its newline, and an unterminated block comment runs to the end of the text.
   */
  private static List<String> commentsIn(String between) {
    List<String> comments = new ArrayList<>();
    int index = 0;
    while (index < between.length()) {
      if (between.startsWith("/*", index)) {
        int end = between.indexOf("*/", index + 2);
        if (end < 0) {
          comments.add(between.substring(index).strip());
          break;
        }
        comments.add(between.substring(index, end + 2).strip());
        index = end + 2;
      } else if (between.startsWith("//", index)) {
        int end = between.indexOf('\n', index);
        if (end < 0) {
          end = between.length();
        }
        comments.add(between.substring(index, end).strip());
        index = end;
      } else {
        index++;
      }
    }
    return comments;
  }

  /**
   * Maps the token's 1-based start line and column to a string offset through offset(), or -1 when
   * the token has no location.
   */
  private static int startOffset(String source, SyntaxNode token) {
    LocationRange location = token.location();
    if (location == null) {
      return -1;
    }
    return offset(source, location.line(), location.column());
  }

  /**
   * The result is used as an exclusive end offset throughout, so the location's end column is
   * taken as one past the token's last character.
   */
  private static int endOffset(String source, SyntaxNode token) {
    LocationRange location = token.location();
    if (location == null) {
      return -1;
    }
    return offset(source, location.endLine(), location.endColumn());
  }

  /**
   * A token counts only with a location and non-empty raw text, so absent optional parts and empty
   * placeholder tokens are treated the same way.
   */
  private static boolean present(SyntaxNode token) {
    if (token == null || token.location() == null) {
      return false;
    }
    String raw = token.rawText();
    return raw != null && !raw.isEmpty();
  }

  /**
   * True when after begins on a later line or at or after before's end column on the same line;
   * callers pass only present tokens, so both locations exist.
   */
  private static boolean startsAfter(SyntaxNode before, SyntaxNode after) {
    LocationRange left = before.location();
    LocationRange right = after.location();
    if (right.line() != left.endLine()) {
      return right.line() > left.endLine();
    }
    return right.column() >= left.endColumn();
  }

  /**
   * Puts exactly one space on each side of the colon in named block clauses and statement labels,
   * so "begin:blk" becomes "begin : blk". Neighbours come from a position-sorted list of all
   * tokens.
   */
  private static String spaceBlockLabels(String source) {
    List<Edit> edits = new ArrayList<>();
    Path dir = null;
    try {
      dir = scratch();
      Path file = dir.resolve("buffer.sv");
      Files.writeString(file, source);
      try (SlangParser parser = scratchParser(dir)) {
        parser.addSource(file.toFile(), source);
        parser.parse(file.toFile());
        if (parser.getSyntaxTrees() == null) {
          return source;
        }
        List<SyntaxNode> tokens = new ArrayList<>();
        List<SyntaxNode> labels = new ArrayList<>();
        for (SyntaxNode tree : parser.getSyntaxTrees()) {
          tokens.addAll(tree.getAllTokens());
          collectBlockLabels(tree, labels);
        }
        // Tokens without a location can be neither matched nor measured; after sorting by line
        // then column, positions index-1 and index+1 are the colon's neighbours in the text.
        tokens.removeIf(token -> token.location() == null);
        tokens.sort(Comparator.comparingInt((SyntaxNode token) -> token.location().line())
            .thenComparingInt(token -> token.location().column()));
        for (SyntaxNode label : labels) {
          SyntaxNode colon = blockColon(label);
          // A colon produced by macro expansion has no place in this text that could be edited.
          if (colon == null || colon.location() == null || colon.isPreprocessed()) {
            continue;
          }
          int index = tokenIndex(tokens, colon);
          if (index < 0) {
            continue;
          }
          if (index > 0) {
            oneSpace(source, tokens.get(index - 1), colon, edits);
          }
          if (index + 1 < tokens.size()) {
            oneSpace(source, colon, tokens.get(index + 1), edits);
          }
        }
      }
    } catch (Exception e) {
      if (failure.get() == null) {
        failure.set(root(e));
      }
      return source;
    } finally {
      delete(dir);
    }
    return apply(source, edits);
  }

  /**
   * Walks the whole tree recursively and collects nodes whose kind name is NamedBlockClause or
   * NamedLabel.
   */
  private static void collectBlockLabels(SyntaxNode node, List<SyntaxNode> labels) {
    if (node == null) {
      return;
    }
    String kind = node.kind() == null ? "" : node.kind().toString();
    if ("NamedBlockClause".equals(kind) || "NamedLabel".equals(kind)) {
      labels.add(node);
    }
    for (int index = 0; index < node.children(); index++) {
      collectBlockLabels(node.child(index), labels);
    }
  }

  private static SyntaxNode blockColon(SyntaxNode label) {
    if ("NamedBlockClause".equals(label.kind().toString())) {
      return new NamedBlockClauseSyntax(label).colon();
    }
    if ("NamedLabel".equals(label.kind().toString())) {
      return new NamedLabelSyntax(label).colon();
    }
    return null;
  }

  /**
   * Finds the colon by its start line and column in the sorted list, scanning linearly; -1 when it
   * is absent.
   */
  private static int tokenIndex(List<SyntaxNode> tokens, SyntaxNode colon) {
    LocationRange location = colon.location();
    for (int index = 0; index < tokens.size(); index++) {
      LocationRange other = tokens.get(index).location();
      if (other.line() == location.line() && other.column() == location.column()) {
        return index;
      }
    }
    return -1;
  }

  /**
   * Queues a single-space edit between two tokens from the same file that neither come from macro
   * expansion.
   */
  private static void oneSpace(String source, SyntaxNode left, SyntaxNode right, List<Edit> edits) {
    if (!present(left) || !present(right) || left.isPreprocessed() || right.isPreprocessed()) {
      return;
    }
    LocationRange start = left.location();
    LocationRange end = right.location();
    if (start == null || end == null || start.file() == null || !start.file().equals(end.file())) {
      return;
    }
    int from = endOffset(source, left);
    int to = startOffset(source, right);
    if (from < 0 || to < from || to > source.length()) {
      return;
    }
    String between = source.substring(from, to);
    // An existing single space and any gap holding comments or other text stay as they are; an
    // empty gap, or one of only whitespace (even across lines), becomes one space.
    if (" ".equals(between) || (!between.isEmpty() && !onlyWhitespace(between))) {
      return;
    }
    // A gap already queued is not queued twice, which would otherwise insert two spaces where two
    // labels share a neighbour.
    for (Edit edit : edits) {
      if (edit.from() == from && edit.to() == to) {
        return;
      }
    }
    edits.add(new Edit(from, to, " "));
  }

  /**
   * Removes whitespace between a macro name and its "(" in macro usages, and between any backtick
   * token and a following "(" inside macro arguments and define bodies, so "`FOO (a)" becomes
   * "`FOO(a)".
   */
  private static String tightenMacroCalls(String source) {
    List<Edit> edits = new ArrayList<>();
    Path dir = null;
    try {
      dir = scratch();
      Path file = dir.resolve("buffer.sv");
      Files.writeString(file, source);
      try (SlangParser parser = scratchParser(dir)) {
        parser.addSource(file.toFile(), source);
        parser.parse(file.toFile());
        if (parser.getSyntaxTrees() == null) {
          return source;
        }
        for (SyntaxNode tree : parser.getSyntaxTrees()) {
          for (SyntaxNode token : tree.getAllTokens()) {
            // Macro usages and define directives are reached through the directives attached to
            // each token.
            for (SyntaxNode directive : token.getDirectives()) {
              collectMacroCall(directive, source, edits);
            }
          }
        }
      }
    } catch (Exception e) {
      if (failure.get() == null) {
        failure.set(root(e));
      }
      return source;
    } finally {
      delete(dir);
    }
    return apply(source, edits);
  }

  private static void collectMacroCall(SyntaxNode directive, String source, List<Edit> edits) {
    if (directive.kind() == SyntaxKinds.MacroUsage) {
      MacroUsageSyntax macro = new MacroUsageSyntax(directive);
      MacroActualArgumentListSyntax args = macro.args();
      // With no argument list a null paren is passed, and joinNameAndParen returns at once because
      // present() fails.
      joinNameAndParen(source, macro.directive(), args == null ? null : args.openParen(), edits);
      if (args == null) {
        return;
      }
      for (MacroActualArgumentSyntax arg : args.args()) {
        if (arg != null) {
          joinCallTokens(arg.tokens(), source, edits);
        }
      }
    } else if (directive.kind() == SyntaxKinds.DefineDirective) {
      joinCallTokens(new DefineDirectiveSyntax(directive).body(), source, edits);
    }
  }

  /**
   * Pairs each token with the next one and joins them only when the first text starts with a
   * backtick and the second is exactly "(".
   */
  private static void joinCallTokens(List<SyntaxNode> tokens, String source, List<Edit> edits) {
    if (tokens == null) {
      return;
    }
    for (int index = 0; index < tokens.size() - 1; index++) {
      SyntaxNode name = tokens.get(index);
      SyntaxNode paren = tokens.get(index + 1);
      if (name != null && paren != null && name.text() != null && name.text().startsWith("`")
          && "(".equals(paren.text())) {
        joinNameAndParen(source, name, paren, edits);
      }
    }
  }

  /**
   * Queues a deletion of the gap between name and paren, but only when both come from the same
   * file, the paren starts strictly after the name ends and the gap holds nothing but whitespace.
   */
  private static void joinNameAndParen(String source, SyntaxNode name, SyntaxNode paren, List<Edit> edits) {
    if (!present(name) || !present(paren) || name.isPreprocessed() || paren.isPreprocessed()) {
      return;
    }
    LocationRange left = name.location();
    LocationRange right = paren.location();
    if (left == null || right == null || left.file() == null
        || !left.file().equals(right.file()) || right.line() < left.endLine()
        || (right.line() == left.endLine() && right.column() <= left.endColumn())) {
      return;
    }
    int from = endOffset(source, name);
    int to = startOffset(source, paren);
    if (from < 0 || to <= from || to > source.length()
        || !onlyWhitespace(source.substring(from, to))) {
      return;
    }
    for (Edit edit : edits) {
      if (edit.from() == from && edit.to() == to) {
        return;
      }
    }
    edits.add(new Edit(from, to, ""));
  }

  /**
   * An empty string is not counted as whitespace here; callers rely on that to tell touching
   * tokens apart from a real gap.
   */
  private static boolean onlyWhitespace(String text) {
    if (text.isEmpty()) {
      return false;
    }
    for (int index = 0; index < text.length(); index++) {
      char current = text.charAt(index);
      if (current != ' ' && current != '\n' && current != '\t' && current != '\r') {
        return false;
      }
    }
    return true;
  }

  /**
   * Normalises the space after each comma token: "a,b" and "a,   b" both become "a, b", while "a,
   * b" and commas ending a line are left alone.
   */
  private static String spaceAfterCommas(String source) {
    List<Edit> edits = new ArrayList<>();
    Path dir = null;
    try {
      dir = scratch();
      Path file = dir.resolve("buffer.sv");
      Files.writeString(file, source);
      try (SlangParser parser = scratchParser(dir)) {
        parser.addSource(file.toFile(), source);
        parser.parse(file.toFile());
        if (parser.getSyntaxTrees() == null) {
          return source;
        }
        for (SyntaxNode tree : parser.getSyntaxTrees()) {
          for (SyntaxNode token : tree.getAllTokens()) {
            addCommaEdit(source, token, edits);
          }
        }
      }
    } catch (Exception e) {
      if (failure.get() == null) {
        failure.set(root(e));
      }
      return source;
    } finally {
      delete(dir);
    }
    return apply(source, edits);
  }

  private static void addCommaEdit(String source, SyntaxNode token, List<Edit> edits) {
    if (!",".equals(token.rawText())) {
      return;
    }
    // Kinds are compared in lower case, and any comma token whose kind mentions a string or a
    // comment is skipped.
    String kind = token.kind() == null ? "" : token.kind().toString().toLowerCase(Locale.ROOT);
    if (kind.contains("string") || kind.contains("comment")) {
      return;
    }
    int end = endOffset(source, token);
    // A comma at the very end of the text has nothing after it to space.
    if (end < 0 || end >= source.length()) {
      return;
    }
    int next = end;
    while (next < source.length() && source.charAt(next) == ' ') {
      next++;
    }
    // next == end + 1 means exactly one space already follows; spaces before a newline are left
    // for indent() to trim.
    if (next == source.length() || source.charAt(next) == '\n' || next == end + 1) {
      return;
    }
    edits.add(new Edit(end, next, " "));
  }

  /**
   * Collects spacing edits around binary operators and declaration initialiser equals signs across
   * all trees and applies them in one go.
   */
  private static String spaceAroundOperators(String source) {
    List<Edit> edits = new ArrayList<>();
    Path dir = null;
    try {
      dir = scratch();
      Path file = dir.resolve("buffer.sv");
      Files.writeString(file, source);
      try (SlangParser parser = scratchParser(dir)) {
        parser.addSource(file.toFile(), source);
        parser.parse(file.toFile());
        if (parser.getSyntaxTrees() == null) {
          return source;
        }
        for (SyntaxNode tree : parser.getSyntaxTrees()) {
          collectOperatorEdits(tree, source, edits);
        }
      }
    } catch (Exception e) {
      if (failure.get() == null) {
        failure.set(root(e));
      }
      return source;
    } finally {
      delete(dir);
    }
    return apply(source, edits);
  }

  /**
   * Operators inside a declaration dimension such as [W-1:0] only have existing space runs
   * collapsed, elsewhere a missing space is added; the "=" of an EqualsValueClause always gets
   * spaces.
   */
  private static void collectOperatorEdits(SyntaxNode node, String source, List<Edit> edits) {
    if (node == null) {
      return;
    }
    SyntaxKind kind = node.kind();
    String name = kind == null ? "" : kind.toString();
    if (BINARY_OPERATORS.contains(name)) {
      separate(source, node.member("operatorToken"), edits, !insideDeclarationDimension(node));
    } else if ("EqualsValueClause".equals(name)) {
      separate(source, node.member("equals"), edits, true);
    }
    for (int index = 0; index < node.children(); index++) {
      collectOperatorEdits(node.child(index), source, edits);
    }
  }

  /**
   * Walks the parent chain up to the root; any VariableDimension ancestor counts, however deep.
   */
  private static boolean insideDeclarationDimension(SyntaxNode node) {
    for (SyntaxNode current = node.parent(); current != null; current = current.parent()) {
      SyntaxKind kind = current.kind();
      if (kind != null && "VariableDimension".equals(kind.toString())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Spaces the left side from the operator's start and the right side from its end; a token
   * without a usable width is skipped.
   */
  private static void separate(String source, SyntaxNode operator, List<Edit> edits, boolean add) {
    if (!present(operator)) {
      return;
    }
    int start = startOffset(source, operator);
    int end = endOffset(source, operator);
    if (start < 0 || end <= start) {
      return;
    }
    tighten(source, start, -1, edits, add);
    tighten(source, end, 1, edits, add);
  }

  /**
   * Scans spaces only, left when direction is negative and right otherwise. A run reaching the
   * text start, text end or a newline is left alone, which protects indentation and line ends; no
   * space gets one only when add is set, and several collapse to one. For "a  +b" the left run of
   * 2 becomes one space and a space is inserted on the right.
   */
  private static void tighten(String source, int at, int direction, List<Edit> edits, boolean add) {
    int from = at;
    int to = at;
    if (direction < 0) {
      while (from > 0 && source.charAt(from - 1) == ' ') {
        from--;
      }
      if (from == 0 || source.charAt(from - 1) == '\n') {
        return;
      }
    } else {
      while (to < source.length() && source.charAt(to) == ' ') {
        to++;
      }
      if (to == source.length() || source.charAt(to) == '\n') {
        return;
      }
    }
    if (from == to) {
      if (add) {
        edits.add(new Edit(at, at, " "));
      }
    } else if (to - from > 1) {
      edits.add(new Edit(from, to, " "));
    }
  }

  /**
   * Re-indents each line to level times width, with level raised and lowered by OPEN and CLOSE
   * tokens found on the lines before. Lines strictly inside a multi-line token are copied
   * verbatim, continuation lines of a multi-line `define only lose trailing blanks, and blank
   * lines are emptied. Lines skipped this way never change the level.
   */
  private static String indent(String source, int width) {
    List<Tok> tokens = parseTokens(source);
    String newline = "\n";
    boolean endsWithNewline = source.endsWith(newline);
    List<String> lines = splitLines(source);
    // Without tokens the layout is kept and only trailing blanks are trimmed from each line.
    if (tokens == null) {
      StringBuilder trimmed = new StringBuilder();
      for (int i = 0; i < lines.size(); i++) {
        if (i > 0) {
          trimmed.append(newline);
        }
        trimmed.append(trimTrailing(lines.get(i)));
      }
      if (endsWithNewline) {
        trimmed.append(newline);
      }
      return trimmed.toString();
    }
    int level = 0;
    boolean[] held = heldMacroLines(lines);
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < lines.size(); i++) {
      if (i > 0) {
        out.append(newline);
      }
      int lineNumber = i + 1;
      // Line numbers are 1-based so they match token locations.
      if (insideMultilineToken(tokens, lineNumber)) {
        out.append(lines.get(i));
        continue;
      }
      if (held[i]) {
        out.append(trimTrailing(lines.get(i)));
        continue;
      }
      String content = trimTrailing(lines.get(i)).stripLeading();
      if (content.isEmpty()) {
        continue;
      }
      List<Tok> onLine = tokensOnLine(tokens, lineNumber);
      // A line starting with a closer is written one level out: at level 2, "end else begin" goes
      // to level 1, and one open plus one close leave the level at 2.
      boolean firstIsClose = !onLine.isEmpty() && CLOSE.contains(onLine.get(0).text());
      int dedent = firstIsClose ? 1 : 0;
      // The clamp keeps stray closers from producing negative indentation.
      int written = Math.max(0, level - dedent);
      out.append(" ".repeat(written * width)).append(content);
      int opens = 0;
      int closes = 0;
      boolean suppressRoutine = false;
      String previous = "";
      for (int index = 0; index < onLine.size(); index++) {
        Tok token = onLine.get(index);
        String text = token.text();
        // After extern, pure or import the next function or task is a prototype with no closing
        // keyword, so it must not open a level; "virtual" in between keeps that in force, as in
        // "pure virtual function".
        if ("extern".equals(text) || "pure".equals(text) || "import".equals(text)) {
          suppressRoutine = true;
          previous = text;
          continue;
        }
        if ("virtual".equals(text) && suppressRoutine) {
          previous = text;
          continue;
        }
        // "disable fork" and "wait fork" are single statements with no join to close them.
        boolean suppressedFork = "fork".equals(text) && ("disable".equals(previous)
            || "wait".equals(previous));
        boolean suppressedRoutine = suppressRoutine && ("function".equals(text) || "task".equals(text));
        // "assert property" and its kin are statements, not property blocks closed by endproperty.
        boolean suppressedProperty = "property".equals(text) && ("assert".equals(previous)
            || "assume".equals(previous) || "cover".equals(previous) || "restrict".equals(previous));
        // For "interface class" only the class word opens, so the pair adds one level.
        boolean interfaceClass = "interface".equals(text) && index + 1 < onLine.size()
            && "class".equals(onLine.get(index + 1).text());
        if (!suppressedFork && !suppressedRoutine && !suppressedProperty && !interfaceClass
            && OPEN.contains(text)) {
          opens++;
        }
        if (CLOSE.contains(text)) {
          closes++;
        }
        // Any token other than virtual ends the prototype state, so only directly following
        // function or task words are held back.
        if (!"virtual".equals(text)) {
          suppressRoutine = false;
        }
        previous = text;
      }
      // The net change of this line applies from the next line on, clamped at zero.
      level = Math.max(0, level + opens - closes);
    }
    if (endsWithNewline) {
      out.append(newline);
    }
    return out.toString();
  }

  /**
   * Parses the text into Tok records sorted by position, or null on a missing tree list or an
   * exception. The multiline flag is set for tokens containing a newline and for tokens whose kind
   * mentions string, comment or literal, so none of these take part in keyword counting.
   */
  private static List<Tok> parseTokens(String source) {
    Path dir = null;
    try {
      dir = scratch();
      Path file = dir.resolve("buffer.sv");
      Files.writeString(file, source);
      try (SlangParser parser = scratchParser(dir)) {
        parser.addSource(file.toFile(), source);
        parser.parse(file.toFile());
        List<Tok> tokens = new ArrayList<>();
        if (parser.getSyntaxTrees() == null) {
          return null;
        }
        for (SyntaxNode tree : parser.getSyntaxTrees()) {
          for (SyntaxNode token : tree.getAllTokens()) {
            LocationRange location = token.location();
            String raw = token.rawText();
            // A token is recorded only if it has a location and non-empty raw text.
            if (location != null && raw != null && !raw.isEmpty() && raw.indexOf('\n') < 0) {
              String kind = token.kind() == null ? "" : token.kind().toString().toLowerCase(Locale.ROOT);
              if (!kind.contains("string") && !kind.contains("comment") && !kind.contains("literal")) {
                tokens.add(new Tok(raw, location.line(), location.column(), location.endLine(), false));
              } else {
                tokens.add(new Tok(raw, location.line(), location.column(), location.endLine(), true));
              }
            } else if (location != null && raw != null && raw.indexOf('\n') >= 0) {
              tokens.add(new Tok(raw, location.line(), location.column(), location.endLine(), true));
            }
          }
        }
        // Sorting by line then column puts each line's first token first in tokensOnLine.
        tokens.sort(java.util.Comparator.comparingInt(Tok::line).thenComparingInt(Tok::column));
        return tokens;
      }
    } catch (Exception e) {
      if (failure.get() == null) {
        failure.set(root(e));
      }
      return null;
    } finally {
      delete(dir);
    }
  }

  private static boolean insideMultilineToken(List<Tok> tokens, int line) {
    for (Tok token : tokens) {
      if (token.multiline() && token.line() < line && token.endLine() > line) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the countable tokens that start on the given line, in position order.
   */
  private static List<Tok> tokensOnLine(List<Tok> tokens, int line) {
    List<Tok> onLine = new ArrayList<>();
    for (Tok token : tokens) {
      if (token.line() == line && !token.multiline()) {
        onLine.add(token);
      }
    }
    return onLine;
  }

  /**
   * Reads the width from .linty/formatting.yml in the workspace, or in its parent when the
   * workspace is not a directory; a missing file or any error gives the default.
   */
  static int indentation(String workspace) {
    if (workspace == null || workspace.isBlank()) {
      return DEFAULT_INDENTATION;
    }
    try {
      Path root = Path.of(workspace);
      if (!Files.isDirectory(root)) {
        root = root.getParent();
      }
      if (root == null) {
        return DEFAULT_INDENTATION;
      }
      Path config = root.resolve(".linty").resolve("formatting.yml");
      if (!Files.isRegularFile(config)) {
        return DEFAULT_INDENTATION;
      }
      return indentationValue(Files.readString(config));
    } catch (Exception e) {
      return DEFAULT_INDENTATION;
    }
  }

  /**
   * Line scanner for a small YAML subset: an unindented "key:" line sets the current section, and
   * an indented "indentation: N" line inside the verilog section returns N. With "verilog:"
   * followed by "  indentation: 4  # spaces" the result is 4; a missing, non-numeric or
   * non-positive value gives the default.
   */
  static int indentationValue(String yaml) {
    if (yaml == null) {
      return DEFAULT_INDENTATION;
    }
    String section = "";
    for (String raw : yaml.split("\\R")) {
      // Only a "#" preceded by whitespace starts a comment here.
      String uncommented = raw.replaceFirst("\\s+#.*$", "");
      // Any unindented line changes or clears the section, so later indented keys no longer count
      // as verilog.
      if (!raw.isEmpty() && !Character.isWhitespace(raw.charAt(0))) {
        String trimmed = uncommented.strip();
        int colon = trimmed.indexOf(':');
        section = colon > 0 ? trimmed.substring(0, colon).strip().toLowerCase(Locale.ROOT) : "";
        continue;
      }
      if ("verilog".equals(section)) {
        String trimmed = uncommented.strip();
        // The key is matched case-insensitively, and the first matching line decides.
        if (trimmed.toLowerCase(Locale.ROOT).startsWith("indentation:")) {
          String value = trimmed.substring("indentation:".length()).strip();
          try {
            int parsed = Integer.parseInt(value);
            return parsed > 0 ? parsed : DEFAULT_INDENTATION;
          } catch (NumberFormatException e) {
            return DEFAULT_INDENTATION;
          }
        }
      }
    }
    return DEFAULT_INDENTATION;
  }

  /**
   * CRLF is replaced before lone CR, so a CRLF pair becomes a single LF rather than two.
   */
  private static String normalizeNewlines(String source) {
    return source.replace("\r\n", "\n").replace('\r', '\n');
  }

  private static String endWithNewline(String source) {
    return source.isEmpty() || source.endsWith("\n") ? source : source + "\n";
  }

  /**
   * Replaces every tab outside double-quoted strings with width spaces regardless of its column,
   * tabs inside comments included. Comment markers are tracked only so that a quote inside a
   * comment does not open a string; a string ends at an unescaped quote or at a newline.
   */
  private static String expandTabs(String source, int width) {
    StringBuilder out = new StringBuilder(source.length());
    boolean string = false;
    boolean line = false;
    boolean block = false;
    for (int index = 0; index < source.length(); index++) {
      char current = source.charAt(index);
      if (string) {
        out.append(current);
        // An escape is copied with the character after it, so an escaped quote does not end the
        // string.
        if (current == '\\' && index + 1 < source.length()) {
          out.append(source.charAt(++index));
        } else if (current == '"' || current == '\n') {
          string = false;
        }
        continue;
      }
      if (line && current == '\n') {
        line = false;
      } else if (block && source.startsWith("*/", index)) {
        block = false;
        out.append("*/");
        index++;
        continue;
      } else if (!line && !block) {
        if (current == '"') {
          string = true;
        } else if (source.startsWith("//", index)) {
          line = true;
        } else if (source.startsWith("/*", index)) {
          block = true;
          out.append("/*");
          index++;
          continue;
        }
      }
      out.append(current == '\t' ? " ".repeat(width) : String.valueOf(current));
    }
    return out.toString();
  }

  /**
   * For each ANSI port list, replaces the text from "(" (possibly pulled up to the header line)
   * through ")" and any following ";" with an aligned one-port-per-line layout. A syntax error
   * records a reason and leaves the text unchanged; a list formatPortList declines gets no edit.
   */
  private static String formatAnsiPorts(String source, int indentation) {
    List<Edit> edits = new ArrayList<>();
    Path dir = null;
    try {
      dir = scratch();
      Path file = dir.resolve("buffer.sv");
      Files.writeString(file, source);
      try (SlangParser parser = scratchParser(dir)) {
        parser.addSource(file.toFile(), source);
        parser.parse(file.toFile());
        String syntaxError = syntaxError(parser, source);
        if (syntaxError != null) {
          failure.set(syntaxError);
          return source;
        }
        if (parser.getSyntaxTrees() == null) {
          return source;
        }
        for (SyntaxNode tree : parser.getSyntaxTrees()) {
          for (SyntaxNode list : tree.search(SyntaxKinds.AnsiPortList)) {
            Edit edit = formatPortList(source, list, indentation);
            if (edit != null) {
              edits.add(edit);
            }
          }
        }
      }
    } catch (Exception e) {
      failure.set(root(e));
      return source;
    } finally {
      delete(dir);
    }
    return apply(source, edits);
  }

  /**
   * Reads every port, or gives up on the whole list if one cannot be read, then scans each gap
   * after a port for its comma and comments. It then decides whether to pull "(" up, extends the
   * region over a following ";", takes base indentation from the anchor line and renders the
   * replacement.
   */
  private static Edit formatPortList(String source, SyntaxNode node, int indentation) {
    if (node == null || node.isPreprocessed()) {
      return null;
    }
    AnsiPortListSyntax list = new AnsiPortListSyntax(node);
    SyntaxNode open = list.openParen();
    SyntaxNode close = list.closeParen();
    if (!present(open) || !present(close) || open.isPreprocessed() || close.isPreprocessed()) {
      return null;
    }
    List<MemberSyntax> members = list.ports();
    if (members == null || members.isEmpty()) {
      return null;
    }
    List<AnsiPort> ports = new ArrayList<>();
    for (MemberSyntax member : members) {
      AnsiPort port = readPort(source, member);
      if (port == null) {
        return null;
      }
      ports.add(port);
    }
    int openEnd = endOffset(source, open);
    int closeStart = startOffset(source, close);
    // The open parenthesis must come before the first port, or the offsets cannot be trusted.
    if (openEnd < 0 || closeStart < openEnd || ports.get(0).start < openEnd) {
      return null;
    }
    for (int index = 0; index < ports.size(); index++) {
      AnsiPort port = ports.get(index);
      // The gap runs from this port's end to the next port's start, or to ")" for the last port;
      // since a port's start includes its attributes, attribute text never falls inside a gap.
      int gapEnd = index + 1 < ports.size() ? ports.get(index + 1).start : closeStart;
      if (gapEnd < port.end) {
        return null;
      }
      String gap = source.substring(port.end, gapEnd);
      port.comma = hasComma(gap);
      port.comment = sameLineComment(gap);
      // Comments after the gap's first newline become their own lines below the port.
      port.after.addAll(followingComments(gap));
    }

    // Pull the open parenthesis up onto the header line unless that line ends in a comment.
    int from = startOffset(source, open);
    // anchor is the offset whose line supplies the base indentation.
    int anchor = from;
    boolean pulled = false;
    int cursor = from;
    // Walks back over the whitespace before "(", newlines included.
    while (cursor > 0 && Character.isWhitespace(source.charAt(cursor - 1))) {
      cursor--;
    }
    // The parenthesis is pulled up only across a line break, and only when the previous line has
    // no "//" comment and does not start or close a block comment; "module m\n  (input a);" starts
    // its replacement right after "m".
    if (cursor < from && source.substring(cursor, from).indexOf('\n') >= 0) {
      int lineStart = source.lastIndexOf('\n', Math.max(0, cursor - 1)) + 1;
      String previous = source.substring(lineStart, cursor).stripLeading();
      if (codeEnd(previous) == previous.length() && !previous.startsWith("/*") && !previous.contains("*/")) {
        from = cursor;
        anchor = cursor;
        pulled = true;
      }
    }
    // A ";" after ")", even past whitespace or newlines, joins the replaced region so the
    // rendering ends with ");".
    int to = endOffset(source, close);
    int semi = to;
    while (semi < source.length() && Character.isWhitespace(source.charAt(semi))) {
      semi++;
    }
    boolean hasSemi = semi < source.length() && source.charAt(semi) == ';';
    if (hasSemi) {
      to = semi + 1;
    }
    // Regions with an unterminated block comment or a line-continuation backslash are left as
    // written.
    if (from < 0 || to < from || to > source.length() || unsupported(source.substring(from, to))) {
      return null;
    }
    // base counts the leading spaces of the anchor's line, and ports go at base plus one width: a
    // header indented 2 with width 2 puts ports at 4, and ")" starts its own line with no padding.
    int lineStart = anchor == 0 ? 0 : source.lastIndexOf('\n', anchor - 1) + 1;
    int base = 0;
    while (lineStart + base < source.length() && source.charAt(lineStart + base) == ' ') {
      base++;
    }
    String rendered = renderPorts(source, openEnd, ports.get(0).start, ports, base + indentation, hasSemi);
    // Adds a space before "(" when it was pulled up or touches a previous non-blank character, so
    // "module m(" becomes "module m (".
    if (pulled || (from > 0 && source.charAt(from - 1) != ' ' && source.charAt(from - 1) != '\n')) {
      rendered = " " + rendered;
    }
    return new Edit(from, to, rendered);
  }

  /**
   * Only implicit and explicit ANSI ports can be read; any other member, or one from macro
   * expansion, returns null and stops the whole list.
   */
  private static AnsiPort readPort(String source, MemberSyntax member) {
    if (member == null || member.node() == null || member.node().isPreprocessed()) {
      return null;
    }
    String kind = member.node().kind() == null ? "" : member.node().kind().toString();
    if ("ImplicitAnsiPort".equals(kind)) {
      return readImplicit(source, member);
    }
    if ("ExplicitAnsiPort".equals(kind)) {
      return readExplicit(source, member);
    }
    return null;
  }

  /**
   * Splits an implicit port into direction (const plus direction keyword), type (header tokens
   * between the direction's end and the name) and name (the declarator's tokens). For "input logic
   * [7:0] data [4]" these are "input", "logic [7:0]" and "data [4]".
   */
  private static AnsiPort readImplicit(String source, MemberSyntax member) {
    ImplicitAnsiPortSyntax syntax = new ImplicitAnsiPortSyntax(member.node());
    DeclaratorSyntax declarator = syntax.declarator();
    if (declarator == null || !present(declarator.name())) {
      return null;
    }
    SyntaxNode header = syntax.header() == null ? null : syntax.header().node();
    String headerKind = header == null || header.kind() == null ? "" : header.kind().toString();
    SyntaxNode constKeyword = null;
    SyntaxNode direction = null;
    if ("VariablePortHeader".equals(headerKind)) {
      VariablePortHeaderSyntax variable = new VariablePortHeaderSyntax(header);
      constKeyword = variable.constKeyword();
      direction = variable.direction();
    } else if ("NetPortHeader".equals(headerKind)) {
      direction = new NetPortHeaderSyntax(header).direction();
    }
    int nameStart = startOffset(source, declarator.name());
    // The type starts after whichever of const or direction ends later; with neither it starts at
    // the header, and with no header it starts at the name, leaving the type empty.
    int typeFrom = tokenEnd(source, constKeyword, direction);
    if (typeFrom < 0 && header != null && present(header)) {
      typeFrom = startOffset(source, header);
    }
    if (typeFrom < 0) {
      typeFrom = nameStart;
    }
    // When the declarator has no node its name token alone supplies the name's extent.
    SyntaxNode declaratorNode = declarator.node() == null ? declarator.name() : declarator.node();
    int nameEnd = nodeEnd(source, declaratorNode);
    if (nameEnd < nameStart) {
      nameEnd = endOffset(source, declarator.name());
    }
    // contentStart is the earliest of const, direction, type and name, which marks where attribute
    // text ends.
    int contentStart = nameStart;
    if (present(constKeyword)) {
      contentStart = Math.min(contentStart, startOffset(source, constKeyword));
    }
    if (present(direction)) {
      contentStart = Math.min(contentStart, startOffset(source, direction));
    }
    if (typeFrom < contentStart) {
      contentStart = typeFrom;
    }
    List<SyntaxNode> headerTokens = header == null ? List.of() : tokensOf(header);
    List<SyntaxNode> nameTokens = tokensOf(declaratorNode);
    String type = joinTokens(source, headerTokens, typeFrom, nameStart);
    String name = joinTokens(source, nameTokens, nameStart, nameEnd);
    if (name.isEmpty()) {
      return null;
    }
    List<String> before = attributes(source, member, contentStart);
    int start = beforeStart(source, member, contentStart);
    return new AnsiPort(start, nameEnd, before, directionText(constKeyword, direction), type, name);
  }

  /**
   * An explicit ".name(expr)" port keeps its whole text from dot to close paren as the name, has
   * an empty type and keeps its direction keyword when present.
   */
  private static AnsiPort readExplicit(String source, MemberSyntax member) {
    ExplicitAnsiPortSyntax syntax = new ExplicitAnsiPortSyntax(member.node());
    if (!present(syntax.dot()) || !present(syntax.closeParen())) {
      return null;
    }
    int begin = startOffset(source, syntax.dot());
    int end = endOffset(source, syntax.closeParen());
    int contentStart = begin;
    String direction = "";
    if (present(syntax.direction())) {
      direction = syntax.direction().rawText();
      contentStart = startOffset(source, syntax.direction());
    }
    String name = joinTokens(source, tokensOf(member.node()), begin, end);
    if (name.isEmpty()) {
      return null;
    }
    List<String> before = attributes(source, member, contentStart);
    int start = beforeStart(source, member, contentStart);
    return new AnsiPort(start, end, before, direction, "", name);
  }

  /**
   * Flattens each attribute instance to one line; a comment on the line after the last attribute
   * joins that attribute's line, and comments on later lines become separate lines, all rendered
   * above the port.
   */
  private static List<String> attributes(String source, MemberSyntax member, int contentStart) {
    List<String> lines = new ArrayList<>();
    List<AttributeInstanceSyntax> attributes = member.attributes();
    if (attributes == null) {
      return lines;
    }
    int attrEnd = -1;
    for (AttributeInstanceSyntax attribute : attributes) {
      if (attribute == null || !present(attribute.openParen()) || !present(attribute.closeParen())) {
        continue;
      }
      int start = startOffset(source, attribute.openParen());
      int end = endOffset(source, attribute.closeParen());
      if (start >= 0 && end >= start) {
        lines.add(oneLine(source.substring(start, end)));
        attrEnd = Math.max(attrEnd, end);
      }
    }
    if (attrEnd >= 0 && contentStart > attrEnd) {
      String between = source.substring(attrEnd, contentStart);
      String same = sameLineComment(between);
      if (same != null && !lines.isEmpty()) {
        lines.set(lines.size() - 1, lines.get(lines.size() - 1) + " " + same);
      } else if (same != null) {
        lines.add(same);
      }
      lines.addAll(followingComments(between));
    }
    return lines;
  }

  /**
   * The port starts at its earliest attribute, or at contentStart when it has none.
   */
  private static int beforeStart(String source, MemberSyntax member, int contentStart) {
    int start = contentStart;
    List<AttributeInstanceSyntax> attributes = member.attributes();
    if (attributes == null) {
      return start;
    }
    for (AttributeInstanceSyntax attribute : attributes) {
      if (attribute == null || !present(attribute.openParen())) {
        continue;
      }
      int at = startOffset(source, attribute.openParen());
      if (at >= 0 && at < start) {
        start = at;
      }
    }
    return start;
  }

  /**
   * Emits "(", any comment that shared its line, a newline, then comments from later lines before
   * the first port; each port follows with its attribute lines, aligned text and trailing comment
   * lines, and ")" plus an optional ";" close it. Column widths are the maximum over all ports,
   * the name width counting the comma.
   */
  private static String renderPorts(String source, int openEnd, int firstStart, List<AnsiPort> ports,
      int indent, boolean semi) {
    StringBuilder out = new StringBuilder();
    String gap = firstStart > openEnd ? source.substring(openEnd, firstStart) : "";
    String same = sameLineComment(gap);
    out.append('(');
    if (same != null) {
      out.append(' ').append(same);
    }
    out.append('\n');
    String pad = " ".repeat(Math.max(0, indent));
    for (String comment : followingComments(gap)) {
      out.append(pad).append(comment).append('\n');
    }
    int directionWidth = 0;
    int typeWidth = 0;
    int nameWidth = 0;
    for (AnsiPort port : ports) {
      directionWidth = Math.max(directionWidth, port.direction.length());
      typeWidth = Math.max(typeWidth, port.type.length());
      nameWidth = Math.max(nameWidth, port.name.length() + (port.comma ? 1 : 0));
    }
    for (AnsiPort port : ports) {
      for (String line : port.before) {
        out.append(pad).append(line).append('\n');
      }
      out.append(pad).append(portText(port, directionWidth, typeWidth, nameWidth)).append('\n');
      for (String line : port.after) {
        out.append(pad).append(line).append('\n');
      }
    }
    out.append(')');
    if (semi) {
      out.append(';');
    }
    return out.toString();
  }

  /**
   * Pads direction and type to their column widths and places a same-line comment one column past
   * the widest name. With widths 6, 11 and 6, port input logic "clk," gets two spaces after input,
   * seven after logic and three before its comment; a column empty for every port is dropped.
   */
  private static String portText(AnsiPort port, int directionWidth, int typeWidth, int nameWidth) {
    StringBuilder line = new StringBuilder();
    if (directionWidth > 0) {
      line.append(padRight(port.direction, directionWidth)).append(' ');
    }
    if (typeWidth > 0) {
      line.append(padRight(port.type, typeWidth)).append(' ');
    }
    String shown = port.name + (port.comma ? "," : "");
    line.append(shown);
    if (port.comment != null) {
      // At least one space keeps the comment off the name even when the name is the widest.
      line.append(" ".repeat(Math.max(1, nameWidth - shown.length() + 1)));
      line.append(port.comment);
    }
    return line.toString();
  }

  /**
   * Text longer than the width is returned whole, never cut.
   */
  private static String padRight(String text, int width) {
    return text.length() >= width ? text : text + " ".repeat(width - text.length());
  }

  /**
   * Gives "const input", "input" or an empty string, depending on which keywords are present.
   */
  private static String directionText(SyntaxNode constKeyword, SyntaxNode direction) {
    StringBuilder text = new StringBuilder();
    if (present(constKeyword)) {
      text.append(constKeyword.rawText());
    }
    if (present(direction)) {
      if (text.length() > 0) {
        text.append(' ');
      }
      text.append(direction.rawText());
    }
    return text.toString();
  }

  /**
   * Takes the larger of the node's own end offset and the end of each of its present tokens, or -1
   * when neither exists.
   */
  private static int nodeEnd(String source, SyntaxNode node) {
    int end = node == null || node.location() == null ? -1 : endOffset(source, node);
    if (node == null || node.getAllTokens() == null) {
      return end;
    }
    for (SyntaxNode token : tokensOf(node)) {
      if (present(token)) {
        end = Math.max(end, endOffset(source, token));
      }
    }
    return end;
  }

  /**
   * Returns the latest end among the present tokens, or -1 when none is present.
   */
  private static int tokenEnd(String source, SyntaxNode... tokens) {
    int end = -1;
    for (SyntaxNode token : tokens) {
      if (present(token)) {
        end = Math.max(end, endOffset(source, token));
      }
    }
    return end;
  }

  /**
   * Prefers tokens together with directives, so a macro call inside a port contributes its call
   * text, and falls back to plain tokens.
   */
  private static List<SyntaxNode> tokensOf(SyntaxNode node) {
    if (node == null) {
      return List.of();
    }
    List<SyntaxNode> tokens = node.getTokensAndDirectives();
    if (tokens == null || tokens.isEmpty()) {
      tokens = node.getAllTokens();
    }
    return tokens == null ? List.of() : tokens;
  }

  /**
   * Rebuilds the text of tokens lying wholly within from to to, in source order, with one space
   * wherever the source had a gap and none where tokens touch: "logic" at 0 to 5 and "[" at 6 give
   * "logic [".
   */
  private static String joinTokens(String source, List<SyntaxNode> tokens, int from, int to) {
    if (tokens == null || from < 0 || to < from) {
      return "";
    }
    List<SyntaxNode> ordered = new ArrayList<>();
    for (SyntaxNode token : tokens) {
      if (token != null && token.location() != null) {
        ordered.add(token);
      }
    }
    ordered.sort(Comparator.comparingInt((SyntaxNode token) -> token.location().line())
        .thenComparingInt(token -> token.location().column()));
    StringBuilder out = new StringBuilder();
    int cursor = from;
    boolean any = false;
    Set<String> directives = new HashSet<>();
    for (SyntaxNode token : ordered) {
      int start = startOffset(source, token);
      int end = endOffset(source, token);
      if (start < from || end > to || start < 0) {
        continue;
      }
      String raw = sourceText(token, directives);
      if (raw == null || raw.isEmpty()) {
        continue;
      }
      // cursor holds the furthest end emitted so far, so start > cursor means whitespace or
      // comments separated the tokens.
      if (any && start > cursor) {
        out.append(' ');
      }
      out.append(raw);
      cursor = Math.max(cursor, end);
      any = true;
    }
    return out.toString();
  }

  /**
   * A token from the source gives its raw text; a token from macro expansion gives the text of its
   * first directive, only once per directive location.
   */
  private static String sourceText(SyntaxNode token, Set<String> directives) {
    if (!token.isPreprocessed()) {
      return token.rawText();
    }
    // Tokens expanded from one macro call share its directive; emit that call text only once.
    List<SyntaxNode> calls = token.getDirectives();
    if (calls == null || calls.isEmpty() || calls.get(0) == null || calls.get(0).location() == null) {
      return null;
    }
    LocationRange location = calls.get(0).location();
    // The directive's full range identifies one call, so tokens sharing it are written as a single
    // call.
    String key = location.line() + ":" + location.column() + ":" + location.endLine() + ":"
        + location.endColumn();
    if (!directives.add(key)) {
      return null;
    }
    return calls.get(0).text();
  }

  /**
   * Joins a multi-line text into one line: each line break plus the blanks after it becomes one
   * space, while leading blanks and trailing spaces are dropped, so "(* a,\n   b *)" becomes "(*
   * a, b *)".
   */
  private static String oneLine(String text) {
    StringBuilder out = new StringBuilder();
    boolean breakPending = false;
    boolean started = false;
    for (int index = 0; index < text.length(); index++) {
      char current = text.charAt(index);
      if (current == '\n' || current == '\r') {
        // A break counts only after content has begun, so line breaks at the start vanish.
        breakPending = started;
        continue;
      }
      if (breakPending) {
        if (current == ' ' || current == '\t') {
          continue;
        }
        out.append(' ');
        breakPending = false;
      }
      if (!started && (current == ' ' || current == '\t')) {
        continue;
      }
      started = true;
      out.append(current);
    }
    int end = out.length();
    while (end > 0 && out.charAt(end - 1) == ' ') {
      end--;
    }
    return out.substring(0, end);
  }

  /**
   * Returns the comments before the gap's first newline, joined by a space, or null; a gap of ",
   * // clock\n" yields "// clock".
   */
  private static String sameLineComment(String gap) {
    int newline = gap.indexOf('\n');
    String same = newline < 0 ? gap : gap.substring(0, newline);
    List<String> comments = commentsIn(same);
    if (comments.isEmpty()) {
      return null;
    }
    return String.join(" ", comments);
  }

  /**
   * Returns the comments after the gap's first newline; a gap with no newline has none.
   */
  private static List<String> followingComments(String gap) {
    int newline = gap.indexOf('\n');
    if (newline < 0) {
      return List.of();
    }
    return commentsIn(gap.substring(newline + 1));
  }

  /**
   * Looks for a comma outside strings and comments; an unterminated block comment ends the search
   * with false.
   */
  private static boolean hasComma(String gap) {
    boolean string = false;
    boolean line = false;
    for (int index = 0; index < gap.length(); index++) {
      char current = gap.charAt(index);
      if (line) {
        if (current == '\n') {
          line = false;
        }
        continue;
      }
      if (string) {
        if (current == '\\' && index + 1 < gap.length()) {
          index++;
        } else if (current == '"') {
          string = false;
        }
        continue;
      }
      if (current == '"') {
        string = true;
        continue;
      }
      if (gap.startsWith("//", index)) {
        line = true;
        index++;
        continue;
      }
      if (gap.startsWith("/*", index)) {
        int end = gap.indexOf("*/", index + 2);
        if (end < 0) {
          return false;
        }
        // Moving to the comment's last "*" lets the loop increment step past its closing "/".
        index = end + 1;
        continue;
      }
      if (current == ',') {
        return true;
      }
    }
    return false;
  }

  /**
   * Reports true for an unterminated block comment or for a backslash followed only by spaces or
   * tabs up to a newline or the end of the text, ignoring strings and comments.
   */
  private static boolean unsupported(String text) {
    boolean string = false;
    boolean line = false;
    for (int index = 0; index < text.length(); index++) {
      char current = text.charAt(index);
      if (line) {
        if (current == '\n') {
          line = false;
        }
        continue;
      }
      if (string) {
        if (current == '\\' && index + 1 < text.length()) {
          index++;
        } else if (current == '"') {
          string = false;
        }
        continue;
      }
      if (current == '"') {
        string = true;
      } else if (text.startsWith("//", index)) {
        line = true;
        index++;
      } else if (text.startsWith("/*", index)) {
        int end = text.indexOf("*/", index + 2);
        if (end < 0) {
          return true;
        }
        index = end + 1;
      } else if (current == '\\') {
        int next = index + 1;
        while (next < text.length() && (text.charAt(next) == ' ' || text.charAt(next) == '\t')) {
          next++;
        }
        if (next >= text.length() || text.charAt(next) == '\n') {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Moves the trailing backslashes of each multi-line `define to one column, two past the longest
   * content among its lines and its last line. With content lengths 10 and 14 and a last line of
   * 8, the target is 16, so the backslashes follow 5 and 1 spaces.
   */
  private static String alignMacroContinuations(String source) {
    boolean endsWithNewline = source.endsWith("\n");
    List<String> lines = splitLines(source);
    for (int index = 0; index < lines.size(); index++) {
      int end = macroEnd(lines, index);
      if (end >= 0) {
        alignMacro(lines, index, end);
        // Jumps past the macro so its continuation lines are not examined as new macro starts.
        index = end;
      }
    }
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < lines.size(); i++) {
      if (i > 0) {
        out.append("\n");
      }
      out.append(lines.get(i));
    }
    if (endsWithNewline) {
      out.append("\n");
    }
    return out.toString();
  }

  /**
   * Marks the lines after each multi-line `define line through its last line, so indent leaves
   * their leading whitespace alone; the `define line itself is indented normally.
   */
  private static boolean[] heldMacroLines(List<String> lines) {
    boolean[] held = new boolean[lines.size()];
    for (int index = 0; index < lines.size(); index++) {
      int end = macroEnd(lines, index);
      if (end >= 0) {
        for (int line = index + 1; line <= end && line < lines.size(); line++) {
          held[line] = true;
        }
        index = end;
      }
    }
    return held;
  }

  /**
   * Returns the index of the macro's first line without a continuation backslash (its last line),
   * lines.size() when the continuation runs to the end, or -1 unless the start line both contains
   * `define and ends in a backslash.
   */
  private static int macroEnd(List<String> lines, int start) {
    if (continuationBackslash(lines.get(start)) < 0 || !containsDefine(lines.get(start))) {
      return -1;
    }
    int index = start;
    while (index < lines.size() && continuationBackslash(lines.get(index)) >= 0) {
      index++;
    }
    return index;
  }

  private static void alignMacro(List<String> lines, int start, int end) {
    int contentEnd = 0;
    int count = end - start;
    int[] slash = new int[count];
    int[] column = new int[count];
    for (int index = start; index < end; index++) {
      String line = lines.get(index);
      int at = continuationBackslash(line);
      slash[index - start] = at;
      column[index - start] = at + 1;
      // The content width ignores blanks before the backslash, so only real text decides the
      // target.
      contentEnd = Math.max(contentEnd, trimTrailing(line.substring(0, at)).length());
    }
    // The last line has no backslash, but its code, up to any "//" comment, still counts toward
    // the widest content.
    if (end < lines.size()) {
      String last = lines.get(end);
      contentEnd = Math.max(contentEnd, trimTrailing(last.substring(0, codeEnd(last))).length());
    }
    // target is the backslash's 1-based column; lines already there stay exactly as they are.
    int target = contentEnd + 2;
    for (int index = start; index < end; index++) {
      if (column[index - start] != target) {
        lines.set(index, placeBackslash(lines.get(index), slash[index - start], target));
      }
    }
  }

  /**
   * Rewrites the line as trimmed content, enough spaces to put the backslash at target, and
   * everything from the backslash on; at least one space is always kept.
   */
  private static String placeBackslash(String line, int slash, int target) {
    String content = trimTrailing(line.substring(0, slash));
    int spaces = target - content.length() - 1;
    if (spaces < 1) {
      spaces = 1;
    }
    return content + " ".repeat(spaces) + line.substring(slash);
  }

  /**
   * Returns the index of a backslash that is the last code character before trailing blanks and
   * any "//" comment, or -1; a line ending in a backslash followed by a "//" comment still counts.
   */
  private static int continuationBackslash(String line) {
    int end = codeEnd(line);
    while (end > 0 && (line.charAt(end - 1) == ' ' || line.charAt(end - 1) == '\t')) {
      end--;
    }
    if (end == 0 || line.charAt(end - 1) != '\\') {
      return -1;
    }
    return end - 1;
  }

  /**
   * Returns the index of the first "//" outside double quotes, or the line length; block comments
   * are not tracked here.
   */
  private static int codeEnd(String line) {
    boolean inString = false;
    for (int i = 0; i < line.length(); i++) {
      char current = line.charAt(i);
      if (current == '\\' && inString && i + 1 < line.length()) {
        i++;
      } else if (current == '"') {
        inString = !inString;
      } else if (!inString && current == '/' && i + 1 < line.length() && line.charAt(i + 1) == '/') {
        return i;
      }
    }
    return line.length();
  }

  /**
   * True when the line has `define outside strings and comments; a "//" ends the scan with false.
   */
  private static boolean containsDefine(String line) {
    boolean inString = false;
    boolean inBlock = false;
    for (int i = 0; i < line.length(); i++) {
      char current = line.charAt(i);
      if (inBlock) {
        if (current == '*' && i + 1 < line.length() && line.charAt(i + 1) == '/') {
          inBlock = false;
          i++;
        }
      } else if (inString) {
        if (current == '\\' && i + 1 < line.length()) {
          i++;
        } else if (current == '"') {
          inString = false;
        }
      } else if (current == '"') {
        inString = true;
      } else if (current == '/' && i + 1 < line.length() && line.charAt(i + 1) == '/') {
        return false;
      } else if (current == '/' && i + 1 < line.length() && line.charAt(i + 1) == '*') {
        inBlock = true;
        i++;
      } else if (current == '`' && i + 7 <= line.length()
          && "define".equals(line.substring(i + 1, i + 7))
          && (i + 7 == line.length() || !ident(line.charAt(i + 7)))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Identifier characters for the `define boundary check.
   */
  private static boolean ident(char current) {
    return Character.isLetterOrDigit(current) || current == '_' || current == '$';
  }

  /**
   * Removes trailing spaces and tabs only.
   */
  private static String trimTrailing(String line) {
    int end = line.length();
    while (end > 0 && (line.charAt(end - 1) == ' ' || line.charAt(end - 1) == '\t')) {
      end--;
    }
    return line.substring(0, end);
  }

  /**
   * Splits on LF and drops a CR before it; a final newline adds no empty last line, and empty
   * input gives one empty line, so callers add the final newline back themselves. "a\nb\n" gives
   * ["a", "b"].
   */
  private static List<String> splitLines(String source) {
    List<String> lines = new ArrayList<>();
    int start = 0;
    for (int i = 0; i < source.length(); i++) {
      char current = source.charAt(i);
      if (current == '\n') {
        int end = i;
        if (end > start && source.charAt(end - 1) == '\r') {
          end--;
        }
        lines.add(source.substring(start, end));
        start = i + 1;
      }
    }
    if (start < source.length() || source.endsWith("\n")) {
      if (start < source.length()) {
        lines.add(source.substring(start));
      }
    }
    if (lines.isEmpty()) {
      lines.add("");
    }
    return lines;
  }

  static int offset(String source, int line, int column) {
    int currentLine = 1;
    int index = 0;
    while (index < source.length() && currentLine < line) {
      char current = source.charAt(index++);
      if (current == '\r') {
        if (index < source.length() && source.charAt(index) == '\n') {
          index++;
        }
        currentLine++;
      } else if (current == '\n') {
        currentLine++;
      }
    }
    return Math.min(source.length(), index + Math.max(0, column - 1));
  }

  /**
   * Applies edits from the highest start offset down, so earlier offsets stay valid; edits out of
   * range are skipped. Equal starts keep their queued order, so a later insertion at the same
   * point lands in front of an earlier one.
   */
  private static String apply(String source, List<Edit> edits) {
    edits.sort(Comparator.comparingInt(Edit::from).reversed());
    StringBuilder builder = new StringBuilder(source);
    for (Edit edit : edits) {
      if (edit.from < 0 || edit.to < edit.from || edit.to > builder.length()) {
        continue;
      }
      builder.replace(edit.from, edit.to, edit.text);
    }
    return builder.toString();
  }

  /**
   * Follows the cause chain to its deepest exception, stopping at a self-referencing cause, and
   * uses its toString as the failure text.
   */
  private static String root(Exception e) {
    Throwable cause = e;
    while (cause.getCause() != null && cause.getCause() != cause) {
      cause = cause.getCause();
    }
    return cause.toString();
  }

  /**
   * The parser log goes into the scratch directory, so it is deleted with it.
   */
  private static SlangParser scratchParser(Path dir) {
    return new SlangParser(StandardCharsets.UTF_8, dir.resolve("slang.log").toFile());
  }

  /**
   * Without a workspace a system temporary directory is used; otherwise a new "buffer" directory
   * is made under .linty/work/format of the workspace, or of its parent when it is not a
   * directory. Each parse gets its own directory, so concurrent calls never share buffer.sv.
   */
  private static Path scratch() throws IOException {
    String root = scratchRoot.get();
    if (root == null || root.isBlank()) {
      return Files.createTempDirectory("linty-verilog-format");
    }
    Path dir = Path.of(root);
    if (!Files.isDirectory(dir)) {
      Path parent = dir.getParent();
      if (parent != null) {
        dir = parent;
      }
    }
    Path format = dir.resolve(".linty").resolve("work").resolve("format");
    Files.createDirectories(format);
    return Files.createTempDirectory(format, "buffer");
  }

  /**
   * Walks the tree and deletes paths in reverse order, which puts children before their parents so
   * directories are empty when removed; failures are ignored.
   */
  private static void delete(Path dir) {
    if (dir == null) {
      return;
    }
    try (Stream<Path> paths = Files.walk(dir)) {
      paths.sorted(java.util.Comparator.reverseOrder()).forEach(path -> {
        try {
          Files.deleteIfExists(path);
        } catch (IOException ignored) {
          // Scratch deletion is advisory.
        }
      });
    } catch (IOException ignored) {
      // Scratch deletion is advisory.
    }
  }

  /**
   * One ANSI port's pieces: its offsets, attribute and comment lines above it, and the direction,
   * type and name texts. comma, comment and after are filled later from the gap that follows the
   * port.
   */
  private static final class AnsiPort {
    private final int start;
    private final int end;
    private final List<String> before;
    private final String direction;
    private final String type;
    private final String name;
    private boolean comma;
    private String comment;
    private final List<String> after = new ArrayList<>();

    private AnsiPort(int start, int end, List<String> before, String direction, String type, String name) {
      this.start = start;
      this.end = end;
      this.before = before;
      this.direction = direction;
      this.type = type;
      this.name = name;
    }
  }

  /**
   * Replaces the half-open range from to to with text: equal offsets insert and empty text
   * deletes.
   */
  private record Edit(int from, int to, String text) {
  }

  /**
   * One lexed token with its 1-based position; multiline true keeps it out of keyword counting in
   * indent.
   */
  private record Tok(String text, int line, int column, int endLine, boolean multiline) {
  }
}
