/*
 * Builds a nested outline of a SystemVerilog source buffer for folding and selection. analyze
 * writes the buffer to a temporary file, runs the slang parser on it, and rejects the result when
 * syntaxError finds a blocking syntax diagnostic; otherwise each syntax tree goes to a Collector.
 * The Collector walks the tree recursively with a stack of open scopes: each open is paired with a
 * close after the children are walked, and attach hangs each new Node under the innermost open
 * scope or among the roots. span and offset turn parser locations into character offsets, and
 * freeze copies the mutable Node tree into immutable Symbol records.
 */
package com.briratec.sonar.plugins.verilog.parser;

import com.briratec.slang.api.SlangParser;
import com.briratec.slang.helpers.Diagnostic;
import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.HierarchicalInstance;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Source-derived outline over slang's syntax trees: design units, routines,
 * generate and procedural scopes and instantiations, each with its range and
 * selection range as offsets into the source.
 */
public final class VerilogOutline {
  /** Diagnostic subsystems whose errors or fatals mark the source as not
   *  parsed; errors from other subsystems are ignored. */
  private static final Set<String> SYNTAX_SUBSYSTEMS = Set.of(
      "General", "Lexer", "Numeric", "Parser", "Preprocessor");

  /** Syntax diagnostics that still leave a usable tree. */
  private static final Set<String> RECOVERED = Set.of(
      "Preprocessor:CouldNotOpenIncludeFile",
      "Preprocessor:UnknownDirective");

  private VerilogOutline() {}

  /** One foldable/selectable range in the outline tree. */
  public record Symbol(String name, String detail, String kind,
      int start, int end, int selectionStart, int selectionEnd,
      List<Symbol> children) {}

  /**
   * parsed is false when the parser threw, produced no trees or reported a blocking syntax
   * diagnostic, and symbols is then empty.
   */
  public record Analysis(boolean parsed, List<Symbol> symbols) {}

  public static Analysis analyze(String source) {
    // A null or blank buffer is reported as parsed with an empty outline, without starting the
    // parser.
    if (source == null || source.isBlank()) return new Analysis(true, List.of());
    Path dir = null;
    try {
      // dir stays null if creation fails, which delete in the finally block tolerates.
      dir = Files.createTempDirectory("linty-verilog-outline");
      Path file = dir.resolve("buffer.sv");
      /* The buffer is written to a temporary file so the parser has a path
       * to parse. */
      Files.writeString(file, source);
      try (SlangParser parser = new SlangParser()) {
        parser.addSource(file.toFile(), source);
        parser.parse(file.toFile());
        // A null tree list or a blocking syntax diagnostic yields parsed=false, so the caller can
        // tell an outline with no symbols from one that could not be built.
        if (parser.getSyntaxTrees() == null || syntaxError(parser)) {
          return new Analysis(false, List.of());
        }
        Collector collector = new Collector(source);
        for (SyntaxNode tree : parser.getSyntaxTrees()) collector.walk(tree);
        return new Analysis(true, collector.symbols());
      }
    } catch (RuntimeException | IOException ex) {
      // Any parser or file failure is reported the same way as a syntax error, and the temporary
      // directory is still removed.
      return new Analysis(false, List.of());
    } finally {
      delete(dir);
    }
  }

  /**
   * Only Error and Fatal diagnostics count. The id is split at its first colon, and the prefix
   * must be one of SYNTAX_SUBSYSTEMS. For example, "Preprocessor:UnknownDirective" has a matching
   * prefix but is listed in RECOVERED, so it is skipped. Ids that are null, have no colon, or
   * start with a colon never count.
   */
  private static boolean syntaxError(SlangParser parser) {
    List<Diagnostic> diagnostics = parser.getDiagnostics();
    if (diagnostics == null) return false;
    for (Diagnostic diagnostic : diagnostics) {
      Diagnostic.Severity severity = diagnostic.severity();
      if (severity != Diagnostic.Severity.Error
          && severity != Diagnostic.Severity.Fatal) continue;
      String id = diagnostic.id();
      int colon = id == null ? -1 : id.indexOf(':');
      if (colon > 0 && SYNTAX_SUBSYSTEMS.contains(id.substring(0, colon))
          && !RECOVERED.contains(id)) {
        return true;
      }
    }
    return false;
  }

  private static final class Collector {
    private final String source;
    /**
     * A LinkedList is used because open pushes null placeholders, and this Deque implementation
     * accepts null elements.
     */
    private final Deque<Node> stack = new LinkedList<>();
    private final List<Node> roots = new ArrayList<>();

    private Collector(String source) {
      this.source = source;
    }

    /**
     * Each root is frozen recursively, and the result is an unmodifiable list.
     */
    private List<Symbol> symbols() {
      List<Symbol> result = new ArrayList<>();
      for (Node root : roots) {
        result.add(root.freeze());
      }
      return List.copyOf(result);
    }

    /**
     * Dispatches on the syntax kind string. Each branch that opens a scope walks the children and
     * then closes it, so the stack is balanced on return. Kinds not listed are transparent: their
     * children attach to whatever scope is currently open.
     */
    private void walk(SyntaxNode node) {
      if (node == null) return;
      String syntax = kind(node);
      if (isDesignUnit(syntax)) {
        openUnit(node, syntax);
        walkChildren(node);
        close();
      } else if ("FunctionDeclaration".equals(syntax)
          || "TaskDeclaration".equals(syntax)) {
        openRoutine(node, "TaskDeclaration".equals(syntax)
            ? "task" : "function");
        walkChildren(node);
        close();
      } else if ("ClassMethodPrototype".equals(syntax)) {
        /* A prototype has no body, so it becomes a leaf. */
        openPrototype(node.member("prototype"));
      } else if ("GenerateRegion".equals(syntax)) {
        // The region takes the fixed name "generate", and its keyword is the selection.
        open(node, "generate", "generate", "generate", node.member("keyword"));
        walkChildren(node);
        close();
      } else if ("LoopGenerate".equals(syntax)
          || "IfGenerate".equals(syntax)
          || "CaseGenerate".equals(syntax)) {
        // The label comes from the generate's block member; without a label the name is "generate"
        // and the selection falls back to the keyword.
        SyntaxNode label = blockLabel(node.member("block"));
        open(node, "generate", "generate",
            text(label) == null ? "generate" : text(label), label == null
                ? node.member("keyword") : label);
        walkChildren(node);
        close();
      } else if ("GenerateBlock".equals(syntax)) {
        // The block that is the direct body of a loop or if generate gets no node of its own,
        // because the parent generate already opened one carrying that block's label.
        if (isGenerateBody(node)) {
          walkChildren(node);
        } else {
          SyntaxNode label = blockLabel(node);
          // An unlabeled block opens nothing, so its contents attach to the enclosing scope.
          if (label == null) walkChildren(node);
          else {
            open(node, "generate", "generate", text(label), label);
            walkChildren(node);
            close();
          }
        }
      } else if (isProcedural(syntax)) {
        // The keyword text is used as both kind and detail, or "always" when it has none. The name
        // comes from the first labeled begin/fork block found in the statement, or else the
        // keyword text.
        SyntaxNode keyword = node.member("keyword");
        SyntaxNode label = proceduralLabel(node.member("statement"));
        String keywordText = text(keyword);
        String base = keywordText == null ? "always" : keywordText;
        String labelText = text(label);
        open(node, base, base, labelText == null ? base : labelText,
            labelText == null ? keyword : label);
        walkChildren(node);
        close();
      } else if ("HierarchyInstantiation".equals(syntax)
          || "CheckerInstantiation".equals(syntax)) {
        // Instantiations become leaves, and their children are not walked.
        addInstances(node);
      } else {
        walkChildren(node);
      }
    }

    /**
     * The unit keyword from unitKind also serves as the name when no name text can be read.
     */
    private void openUnit(SyntaxNode node, String syntax) {
      String kindName = unitKind(syntax);
      SyntaxNode name = unitName(node, syntax);
      open(node, kindName, kindName, text(name) == null ? kindName : text(name),
          name);
    }

    /**
     * The name is read from the routine's prototype; without one the scope is named "task" or
     * "function".
     */
    private void openRoutine(SyntaxNode node, String routine) {
      SyntaxNode prototype = node.member("prototype");
      SyntaxNode name = prototype == null ? null : prototype.member("name");
      open(node, routine, routine,
          text(name) == null ? routine : text(name), name);
    }

    /**
     * The prototype is opened and immediately closed, so it becomes a leaf under the current
     * scope. Any keyword other than "task" is treated as a function.
     */
    private void openPrototype(SyntaxNode prototype) {
      if (prototype == null) return;
      String keyword = text(prototype.member("keyword"));
      String routine = "task".equals(keyword) ? "task" : "function";
      SyntaxNode name = prototype.member("name");
      open(prototype, routine, routine,
          text(name) == null ? routine : text(name), name);
      close();
    }

    /**
     * One leaf is added per instance in the list, each with detail "instantiation of <type>". If
     * the identifier cannot be extracted, the exception is swallowed: the leaf is named "instance"
     * and selects its whole range.
     */
    private void addInstances(SyntaxNode node) {
      String type = typeName(node.member("type"));
      if (type.isEmpty()) type = "instance";
      List<SyntaxNode> instances = node.memberList("instances");
      if (instances.isEmpty()) return;
      for (SyntaxNode instance : instances) {
        SyntaxNode name = null;
        try {
          name = new HierarchicalInstance(instance).identifier();
        } catch (RuntimeException ignored) {
          name = null;
        }
        String label = text(name);
        addLeaf(instance, "instantiation", "instantiation of " + type,
            label == null ? "instance" : label, name);
      }
    }

    /**
     * When the node has no usable span, a null placeholder is still pushed, so the matching close
     * pops the right entry and children attach to the next real ancestor. A blank name is replaced
     * by the kind.
     */
    private void open(SyntaxNode node, String kind, String detail,
        String name, SyntaxNode selection) {
      Span range = span(node, source);
      if (range == null) {
        stack.push(null);
        return;
      }
      if (name == null || name.isBlank()) name = kind;
      Span selectionRange = span(selection, source);
      Node child = attach(named(name, detail, kind, range,
          selectionRange == null ? range : selectionRange));
      stack.push(child);
    }

    /**
     * Nothing is pushed, so no close is needed; a leaf without a span or name is dropped.
     */
    private void addLeaf(SyntaxNode node, String kind, String detail,
        String name, SyntaxNode selection) {
      Span range = span(node, source);
      if (range == null || name == null || name.isBlank()) return;
      Span selectionRange = span(selection, source);
      attach(named(name, detail, kind, range,
          selectionRange == null ? range : selectionRange));
    }

    /**
     * The stack iterates from the most recently pushed entry, so the child goes to the innermost
     * open scope that is not a placeholder, or becomes a root.
     */
    private Node attach(Node child) {
      for (Node parent : stack) {
        if (parent != null) {
          parent.children.add(child);
          return child;
        }
      }
      roots.add(child);
      return child;
    }

    /**
     * Must be called exactly once per open, including opens that pushed a placeholder.
     */
    private void close() {
      stack.pop();
    }

    private void walkChildren(SyntaxNode node) {
      for (int index = 0; index < node.children(); index++) {
        walk(node.child(index));
      }
    }
  }

  private static boolean isDesignUnit(String syntax) {
    return "ModuleDeclaration".equals(syntax)
        || "InterfaceDeclaration".equals(syntax)
        || "ProgramDeclaration".equals(syntax)
        || "PackageDeclaration".equals(syntax)
        || "ClassDeclaration".equals(syntax)
        || "CheckerDeclaration".equals(syntax)
        || "UdpDeclaration".equals(syntax)
        || "ConfigDeclaration".equals(syntax);
  }

  private static boolean isProcedural(String syntax) {
    return "InitialBlock".equals(syntax)
        || "AlwaysBlock".equals(syntax)
        || "AlwaysCombBlock".equals(syntax)
        || "AlwaysFFBlock".equals(syntax)
        || "AlwaysLatchBlock".equals(syntax);
  }

  /**
   * Any other design-unit kind, including ModuleDeclaration, maps to "module".
   */
  private static String unitKind(String syntax) {
    return switch (syntax) {
      case "InterfaceDeclaration" -> "interface";
      case "ProgramDeclaration" -> "program";
      case "PackageDeclaration" -> "package";
      case "ClassDeclaration" -> "class";
      case "CheckerDeclaration" -> "checker";
      case "UdpDeclaration" -> "primitive";
      case "ConfigDeclaration" -> "config";
      default -> "module";
    };
  }

  /**
   * Class, checker, udp and config declarations carry the name directly; the other units look in
   * header.name and fall back to the node's own name.
   */
  private static SyntaxNode unitName(SyntaxNode node, String syntax) {
    if ("ClassDeclaration".equals(syntax) || "CheckerDeclaration".equals(syntax)
        || "UdpDeclaration".equals(syntax)
        || "ConfigDeclaration".equals(syntax)) {
      return node.member("name");
    }
    SyntaxNode header = node.member("header");
    if (header != null && header.member("name") != null) {
      return header.member("name");
    }
    return node.member("name");
  }

  /**
   * Matches the parent's block member to this node by identical location range, not by object
   * identity. Only loop and if generates qualify.
   */
  private static boolean isGenerateBody(SyntaxNode node) {
    SyntaxNode parent = node.parent();
    if (parent == null || parent.kind() == null) return false;
    String syntax = parent.kind().toString();
    if (!"LoopGenerate".equals(syntax) && !"IfGenerate".equals(syntax)) {
      return false;
    }
    return samePlace(parent.member("block"), node);
  }

  /**
   * Tries the label, beginName and blockName members in that order, each unwrapped through nameOf.
   */
  private static SyntaxNode blockLabel(SyntaxNode block) {
    if (block == null) return null;
    SyntaxNode label = nameOf(block.member("label"));
    if (label != null) return label;
    label = nameOf(block.member("beginName"));
    if (label != null) return label;
    return nameOf(block.member("blockName"));
  }

  /**
   * Searches depth-first for the first begin/fork block, so a block behind a wrapping statement
   * such as an event control is still found. It does not descend into the block itself. A block
   * with no label yields null for that branch, and the search continues with later siblings.
   */
  private static SyntaxNode proceduralLabel(SyntaxNode statement) {
    if (statement == null) return null;
    String syntax = kind(statement);
    if ("SequentialBlockStatement".equals(syntax)
        || "ParallelBlockStatement".equals(syntax)) {
      SyntaxNode label = blockLabel(statement);
      /* Fall back to the statement's own label. */
      if (label == null) label = nameOf(statement.member("label"));
      return label;
    }
    for (int index = 0; index < statement.children(); index++) {
      SyntaxNode label = proceduralLabel(statement.child(index));
      if (label != null) return label;
    }
    return null;
  }

  /**
   * Returns the inner name member when present, otherwise the node itself.
   */
  private static SyntaxNode nameOf(SyntaxNode labelOrName) {
    if (labelOrName == null) return null;
    SyntaxNode name = labelOrName.member("name");
    return name == null ? labelOrName : name;
  }

  /**
   * Falls back to joining the raw text of every token without inserting separators; an empty
   * result makes addInstances use "instance".
   */
  private static String typeName(SyntaxNode type) {
    if (type == null) return "";
    String direct = type.rawText();
    if (direct != null && !direct.isEmpty()) return direct;
    if (type.getAllTokens() == null) return "";
    StringBuilder text = new StringBuilder();
    for (SyntaxNode token : type.getAllTokens()) {
      if (token.rawText() != null) text.append(token.rawText());
    }
    return text.toString();
  }

  /**
   * Tries the raw text, then a nested identifier, then a nested name. The name != node guard stops
   * recursion on a node whose name member is itself. Returns null when nothing is found, and
   * callers supply their own fallback.
   */
  private static String text(SyntaxNode node) {
    if (node == null) return null;
    String direct = node.rawText();
    if (direct != null && !direct.isEmpty()) return direct;
    SyntaxNode identifier = node.member("identifier");
    if (identifier != null) {
      String nested = text(identifier);
      if (nested != null) return nested;
    }
    SyntaxNode name = node.member("name");
    if (name != null && name != node) {
      String nested = text(name);
      if (nested != null) return nested;
    }
    return null;
  }

  /**
   * A missing kind becomes "", which matches no branch in walk, so such nodes are treated as
   * transparent.
   */
  private static String kind(SyntaxNode node) {
    return node.kind() == null ? "" : node.kind().toString();
  }

  private static boolean samePlace(SyntaxNode left, SyntaxNode right) {
    if (left == null || right == null || left.location() == null
        || right.location() == null) {
      return false;
    }
    LocationRange a = left.location();
    LocationRange b = right.location();
    return a.line() == b.line() && a.column() == b.column()
        && a.endLine() == b.endLine() && a.endColumn() == b.endColumn();
  }

  private static Node named(String name, String detail, String kind,
      Span range, Span selection) {
    /* Clamp the selection so it always lies inside the full range. */
    int selectionStart = selection.start();
    int selectionEnd = selection.end();
    if (selectionStart < range.start()) selectionStart = range.start();
    if (selectionEnd > range.end()) selectionEnd = range.end();
    if (selectionEnd < selectionStart) selectionEnd = selectionStart;
    // For example, a range of 10..50 with a selection of 5..60 gives a selection of 10..50. A null
    // detail is stored as "".
    return new Node(name, detail == null ? "" : detail, kind,
        range.start(), range.end(), selectionStart, selectionEnd);
  }

  /**
   * Converts a node's 1-based line/column location to source offsets, or
   * returns null when the node has no location or its end precedes its start.
   */
  private static Span span(SyntaxNode node, String source) {
    if (node == null || node.location() == null) return null;
    LocationRange location = node.location();
    // Both ends are converted independently against the same source text.
    int start = offset(source, location.line(), location.column());
    int end = offset(source, location.endLine(), location.endColumn());
    if (end < start) return null;
    return new Span(start, end);
  }

  private static int offset(String source, int oneBasedLine,
      int oneBasedColumn) {
    int line = 1;
    int index = 0;
    while (index < source.length() && line < oneBasedLine) {
      if (source.charAt(index++) == '\n') line++;
    }
    return Math.min(source.length(), index + Math.max(0, oneBasedColumn - 1));
  }

  private static void delete(Path directory) {
    if (directory == null) return;
    try (Stream<Path> paths = Files.walk(directory)) {
      // Reverse path order visits files before their directory, so the directory is empty when it
      // is deleted; individual failures are ignored.
      paths.sorted(Comparator.reverseOrder()).forEach(path -> {
        try {
          Files.deleteIfExists(path);
        } catch (IOException ignored) {
        }
      });
    } catch (IOException ignored) {
    }
  }

  private static final class Node {
    private final String name;
    private final String detail;
    private final String kind;
    private final int start;
    private final int end;
    private final int selectionStart;
    private final int selectionEnd;
    /**
     * Filled while the walk runs; freeze copies it.
     */
    private final List<Node> children = new ArrayList<>();

    private Node(String name, String detail, String kind, int start, int end,
        int selectionStart, int selectionEnd) {
      this.name = name;
      this.detail = detail;
      this.kind = kind;
      this.start = start;
      this.end = end;
      this.selectionStart = selectionStart;
      this.selectionEnd = selectionEnd;
    }

    /**
     * Recursively converts children first, wrapping each level in an unmodifiable list.
     */
    private Symbol freeze() {
      List<Symbol> frozen = new ArrayList<>();
      for (Node child : children) {
        frozen.add(child.freeze());
      }
      return new Symbol(name, detail, kind, start, end, selectionStart,
          selectionEnd, List.copyOf(frozen));
    }
  }

  private record Span(int start, int end) {}
}
