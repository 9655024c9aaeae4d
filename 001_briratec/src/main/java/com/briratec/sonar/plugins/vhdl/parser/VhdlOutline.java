/*
 * Turns VHDL source text into a tree of named outline symbols with character offsets. analyze
 * parses the text, walks the tree with a Collector visitor, and freezes the collected mutable
 * Nodes into immutable Symbol records. Named constructs (design units, components, processes,
 * subprograms) push a Node onto a stack around the visit of their children, so anything found
 * inside attaches beneath them. Statement groups after a BEGIN, declarative regions and
 * instantiations are added as childless nodes under the innermost spanned construct. Blank input
 * counts as parsed with no symbols, while any runtime failure yields an unparsed result with none.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/** Derives compact outline spans from a parsed syntax tree. */
public final class VhdlOutline {
  private VhdlOutline() { }

  /** Parses one source and builds its hierarchical symbol tree. */
  public static Analysis analyze(String code) {
    // Null or blank source short-circuits before the parser is built, and is reported as parsed so
    // that an empty buffer is not treated as a syntax failure.
    if (code == null || code.isBlank()) {
      return new Analysis(true, List.of());
    }
    try {
      // The parser's parse(String) also sets parent links on every tree node, which
      // ownedBySubprogram and directBegin depend on.
      VhdlTree tree = VhdlParser.createParser(StandardCharsets.UTF_8).parse(code);
      Collector collector = new Collector();
      tree.accept(collector);
      return new Analysis(true, collector.symbols());
    } catch (RuntimeException failure) {
      return new Analysis(false, List.of());
    }
  }

  /** Syntax analysis result. */
  public record Analysis(boolean parsed, List<Symbol> symbols) {
  }

  /** One named source construct. */
  public record Symbol(
      String name, String detail, String kind,
      int start, int end, int selectionStart, int selectionEnd, List<Symbol> children) {
  }

  /**
   * Half-open character offsets: start is the first character and end is one past the last, as
   * span(VhdlSyntaxToken) computes from fromIndex plus text length.
   */
  private record Span(int start, int end) {
  }

  /** Collects declaration and statement ranges in source order. */
  private static final class Collector extends DoubleDispatchVisitor {
    /** One slot per enclosing construct (null when the construct has no span). */
    private final Deque<Node> stack = new LinkedList<>();
    /**
     * Nodes attached while no spanned construct is on the stack, kept in the order they were
     * reached.
     */
    private final List<Node> roots = new ArrayList<>();

    /**
     * Meant to be called after traversal; each root is frozen recursively, so the returned symbols
     * no longer change when the Node lists do.
     */
    private List<Symbol> symbols() {
      List<Symbol> result = new ArrayList<>();
      for (Node root : roots) {
        result.add(root.freeze());
      }
      return List.copyOf(result);
    }

    @Override
    public void visitEntityDeclaration(EntityDeclarationTree tree) {
      // The statements group is only added when the entity has a BEGIN.
      openNamed(tree, "entity", "entity", tree.identifier());
      addStatements(tree, tree.beginKeyword());
      // super runs between open and close so that every construct found inside the entity attaches
      // beneath it; close must follow to pop exactly the slot openNamed pushed.
      super.visitEntityDeclaration(tree);
      close();
    }

    @Override
    public void visitArchitectureBody(ArchitectureBodyTree tree) {
      openNamed(tree, "architecture", "architecture of " + text(tree.entityName()),
          tree.identifier());
      // Statements after the top-level BEGIN are grouped under the architecture.
      addStatements(tree, tree.beginKeyword());
      super.visitArchitectureBody(tree);
      close();
    }

    @Override
    public void visitBlockStatement(BlockStatementTree tree) {
      // Source before the block's own BEGIN is declarative; the rest is its statements.
      markDeclarativePrefix(tree, directBegin(tree));
      // No node is opened for the block, so its declarative and statements nodes attach to the
      // innermost enclosing spanned construct; directBegin ignores BEGIN tokens belonging to
      // nested constructs.
      addStatements(tree, directBegin(tree));
      super.visitBlockStatement(tree);
    }

    @Override
    public void visitForGenerateStatement(ForGenerateStatementTree tree) {
      // Without BEGIN, the header through GENERATE and the declarations are marked separately.
      if (tree.beginKeyword() != null) {
        // With BEGIN, the declarative node runs from the statement's start up to BEGIN's start and
        // the statements node from BEGIN to the statement's end.
        markDeclarativePrefix(tree, tree.beginKeyword());
        addStatements(tree, tree.beginKeyword());
      } else {
        // Without BEGIN the header node includes the keyword itself, and the declarations get
        // their own node starting at the first declaration.
        markThrough(tree, tree.beginStatementKeyword());
        markDeclarativeItems(tree.blockDeclarativeItems());
      }
      super.visitForGenerateStatement(tree);
    }

    @Override
    public void visitCaseGenerateStatement(CaseGenerateStatementTree tree) {
      // Declarations are cut at BEGIN when both are present.
      markThrough(tree, tree.beginStatementKeyword());
      List<BlockDeclarativeItemTree> items = tree.blockDeclarativeItems();
      // The list is cut at BEGIN only when there is both a BEGIN and at least one declaration;
      // otherwise it runs to its last item's end.
      boolean closedItems = tree.beginKeyword() != null && items != null && !items.isEmpty();
      markDeclarativeItems(items, closedItems ? tree.beginKeyword() : null);
      if (tree.beginKeyword() != null) {
        addStatements(tree, tree.beginKeyword());
      }
      super.visitCaseGenerateStatement(tree);
    }

    @Override
    public void visitIfGenerateStatement(IfGenerateStatementTree tree) {
      markGenerate(tree, tree.generateKeyword(), tree.body());
      // Runs after the first arm is marked, adding nodes for text that follows each arm's closed
      // block.
      markClosedAlternatives(tree);
      super.visitIfGenerateStatement(tree);
    }

    @Override
    public void visitElsifGenerateStatement(ElsifGenerateStatementTree tree) {
      markGenerate(tree, tree.generateKeyword(), tree.body());
      super.visitElsifGenerateStatement(tree);
    }

    @Override
    public void visitElseGenerateStatement(ElseGenerateStatementTree tree) {
      markGenerate(tree, tree.generateKeyword(), tree.body());
      super.visitElseGenerateStatement(tree);
    }

    @Override
    public void visitPackageDeclaration(PackageDeclarationTree tree) {
      openNamed(tree, "package", "package", tree.identifier());
      super.visitPackageDeclaration(tree);
      close();
    }

    @Override
    public void visitPackageBody(PackageBodyTree tree) {
      openNamed(tree, "packageBody", "package body", tree.identifier());
      super.visitPackageBody(tree);
      close();
    }

    @Override
    public void visitConfigurationDeclaration(ConfigurationDeclarationTree tree) {
      // compact rather than text, because the entity name is a whole subtree whose tokens are
      // joined and tidied into one string.
      openNamed(tree, "configuration",
          "configuration of " + compact(tree.entityName()), tree.identifier());
      super.visitConfigurationDeclaration(tree);
      close();
    }

    @Override
    public void visitComponentDeclaration(ComponentDeclarationTree tree) {
      openNamed(tree, "component", "component", tree.identifier());
      super.visitComponentDeclaration(tree);
      close();
    }

    @Override
    public void visitProcessStatement(ProcessStatementTree tree) {
      // An unlabeled process is named "process" and selected on the token from
      // beginStatementKeyword; a labeled one is named and selected by its label identifier.
      String name = text(tree.label());
      VhdlSyntaxToken selection = name == null
          ? tree.beginStatementKeyword()
          : token(tree.label());
      open(tree, "process", "process", name == null ? "process" : name, selection);
      super.visitProcessStatement(tree);
      close();
    }

    @Override
    public void visitSubprogramDeclaration(SubprogramDeclarationTree tree) {
      // The specification visited through super returns early in visitFunctionSpecification or
      // visitProcedureSpecification, so only this one symbol is opened.
      openSubprogram(tree, tree.specification());
      super.visitSubprogramDeclaration(tree);
      close();
    }

    @Override
    public void visitSubprogramBody(SubprogramBodyTree tree) {
      openSubprogram(tree, tree.specification());
      super.visitSubprogramBody(tree);
      close();
    }

    @Override
    public void visitFunctionSpecification(SubprogramSpecificationFunctionTree tree) {
      // A specification whose parent is a subprogram body or declaration is passed through without
      // opening a second symbol for the same subprogram.
      if (ownedBySubprogram(tree)) {
        super.visitFunctionSpecification(tree);
        return;
      }
      // Here the specification stands alone, so it opens its own symbol, covering just the
      // specification.
      openSubprogram(tree, tree);
      super.visitFunctionSpecification(tree);
      close();
    }

    @Override
    public void visitProcedureSpecification(SubprogramSpecificationProcedureTree tree) {
      if (ownedBySubprogram(tree)) {
        super.visitProcedureSpecification(tree);
        return;
      }
      openSubprogram(tree, tree);
      super.visitProcedureSpecification(tree);
      close();
    }

    @Override
    public void visitComponentInstantiationStatement(ComponentInstantiationStatementTree tree) {
      String name = text(tree.label());
      VhdlSyntaxToken selection = tree.label() == null ? null : tree.label().identifier();
      // An unlabeled instantiation is named "instance" and, with a null selection token, its
      // selection falls back to its whole range.
      addLeaf(tree, "instantiation",
          "instantiation of " + compact(tree.instantiatedUnit()),
          name == null ? "instance" : name, selection);
    }

    private void openSubprogram(VhdlTree tree, SubprogramSpecificationTree specification) {
      String kind = subprogramKind(specification);
      // A missing or blank designator makes the kind ("function" or "procedure") serve as the
      // name.
      String name = specification.designator() == null
          ? null : blankToNull(specification.designator().text());
      open(tree, kind, kind, name == null ? kind : name, specification.designator());
    }

    private void openNamed(
        VhdlTree tree, String kind, String detail, IdentifierTree identifier) {
      String name = text(identifier);
      VhdlSyntaxToken selection = identifier == null
          ? null : identifier.identifier();
      open(tree, kind, detail, name == null ? kind : name, selection);
    }

    private void open(
        VhdlTree tree, String kind, String detail, String name, VhdlSyntaxToken selectionToken) {
      Span range = span(tree);
      // A construct without a span still pushes a null slot, so the matching close pops the right
      // entry and attach skips the slot.
      if (range == null) {
        stack.push(null);
        return;
      }
      Span selection = span(selectionToken);
      Node node = node(name, detail, kind, range,
          selection == null ? range : selection);
      attach(node);
      stack.push(node);
    }

    private void addStatements(VhdlTree tree, VhdlSyntaxToken beginToken) {
      // The limit is the whole construct's span, so the group runs from BEGIN to the construct's
      // last token.
      addStatements(beginToken, span(tree));
    }

    /** A statements group spans from its BEGIN to {@code limit}'s end. */
    private void addStatements(VhdlSyntaxToken beginToken, Span limit) {
      Span begin = span(beginToken);
      if (begin == null || limit == null) {
        return;
      }
      // Example: BEGIN at 100 to 105 inside a construct spanning 40 to 300 gives a statements node
      // from 100 to 300, selected on 100 to 105; the max keeps the end from falling before BEGIN's
      // end.
      int end = Math.max(begin.end(), limit.end());
      attach(node("begin", "", "statements",
          new Span(begin.start(), end), begin));
    }

    private void markDeclarativePrefix(VhdlTree tree, VhdlSyntaxToken beginToken) {
      Span begin = span(beginToken);
      if (begin == null) {
        return;
      }
      // The declarative part ends where BEGIN starts, so the keyword belongs to the statements
      // node rather than this one.
      markDeclarativeRange(tree, begin.start());
    }

    /** Marks the source from the construct's start through the given keyword. */
    private void markThrough(VhdlTree tree, VhdlSyntaxToken keyword) {
      Span token = span(keyword);
      if (token == null) {
        return;
      }
      // Ending at the keyword's end puts the keyword itself inside the marked range, unlike
      // markDeclarativePrefix.
      markDeclarativeRange(tree, token.end());
    }

    private void markDeclarativeRange(VhdlTree tree, int end) {
      Span whole = span(tree);
      // An end at or before the construct's start would give an empty or inverted range, so
      // nothing is added.
      if (whole == null || end <= whole.start()) {
        return;
      }
      // Example: a construct spanning 40 to 90 asked to mark through 120 is marked from 40 to 90.
      int rangeEnd = Math.min(end, whole.end());
      VhdlSyntaxToken first = tree.firstToken();
      Span selection = span(first);
      // The node is named by the construct's first token, such as a label, and falls back to
      // "declarative" when that token has no text.
      String name = first == null || first.text() == null || first.text().isBlank()
          ? "declarative"
          : first.text();
      Span range = new Span(whole.start(), rangeEnd);
      attach(node(name, "", "declarative",
          range, selection == null ? range : selection));
    }

    private void markDeclarativeItems(List<? extends VhdlTree> items) {
      markDeclarativeItems(items, null);
    }

    /**
     * A declaration list spans from its first declaration to the end of its last one, or to the
     * start of {@code limit} when that comes after the first declaration.
     */
    private void markDeclarativeItems(List<? extends VhdlTree> items, VhdlSyntaxToken limit) {
      if (items == null || items.isEmpty()) {
        return;
      }
      Span first = span(items.get(0));
      Span last = span(items.get(items.size() - 1));
      // Unspannable first or last items, or an inverted pair, produce no node.
      if (first == null || last == null || last.end() < first.start()) {
        return;
      }
      int end = last.end();
      if (limit != null) {
        Span limitSpan = span(limit);
        // Example: declarations from 50 to 120 and BEGIN at 100 give a node from 50 to 100; a
        // limit at or before 50 is ignored and the end stays 120.
        if (limitSpan != null && limitSpan.start() > first.start()) {
          end = limitSpan.start();
        }
      }
      VhdlSyntaxToken token = items.get(0).firstToken();
      String name = token == null || token.text() == null || token.text().isBlank()
          ? "declarative"
          : token.text();
      Span selection = span(token);
      attach(node(
          name, "", "declarative", new Span(first.start(), end),
          selection == null ? first : selection));
    }

    /**
     * Marks the source between each arm's block END and the start of the next arm (or the
     * statement's END).
     */
    private void markClosedAlternatives(IfGenerateStatementTree tree) {
      List<GenerateStatementBodyTree> bodies = new ArrayList<>();
      // Kept parallel to bodies: each arm's entry is the start of the arm after it, and the final
      // arm's entry is the start of the END keyword.
      List<Integer> nextStarts = new ArrayList<>();
      bodies.add(tree.body());
      if (tree.elsifStatements() != null) {
        for (ElsifGenerateStatementTree elsif : tree.elsifStatements()) {
          nextStarts.add(startOf(elsif));
          bodies.add(elsif.body());
        }
      }
      if (tree.elseStatement() != null) {
        nextStarts.add(startOf(tree.elseStatement()));
        bodies.add(tree.elseStatement().body());
      }
      nextStarts.add(startOf(tree.endKeyword()));
      // Each elsif or else adds one body and one start, and END adds the last start, so the two
      // lists always have the same size.
      for (int index = 0; index < bodies.size() && index < nextStarts.size(); index++) {
        Integer next = nextStarts.get(index);
        // An arm whose successor has no span is left unmarked.
        if (next != null) {
          markClosedAlternative(bodies.get(index), next);
        }
      }
    }

    private void markClosedAlternative(GenerateStatementBodyTree body, int nextStart) {
      if (body == null || body.block() == null || body.block().endKeyword() == null) {
        return;
      }
      Span closed = span(body.block().endKeyword());
      // Nothing is marked when the next arm starts at or before the block's END finishes, since
      // the range would be empty.
      if (closed == null || nextStart <= closed.end()) {
        return;
      }
      // The node is named by the first block token at or after END's end, with "end" as the
      // fallback when there is none or it is blank.
      VhdlSyntaxToken marker = tokenAtOrAfter(body.block(), closed.end());
      Span selection = span(marker);
      String name = marker == null || marker.text() == null || marker.text().isBlank()
          ? "end"
          : marker.text();
      Span range = new Span(closed.end(), nextStart);
      attach(node(name, "", "declarative",
          range, selection == null ? range : selection));
    }

    /**
     * Scans every token and keeps the smallest start at or above index, so the result does not
     * depend on the order of allTokens.
     */
    private static VhdlSyntaxToken tokenAtOrAfter(VhdlTree tree, int index) {
      List<VhdlSyntaxToken> tokens = tree.allTokens();
      if (tokens == null) {
        return null;
      }
      VhdlSyntaxToken found = null;
      int foundStart = Integer.MAX_VALUE;
      for (VhdlSyntaxToken token : tokens) {
        Span span = span(token);
        if (span != null && span.start() >= index && span.start() < foundStart) {
          found = token;
          foundStart = span.start();
        }
      }
      return found;
    }

    /**
     * Boxed so a construct without a span yields null, which markClosedAlternatives skips.
     */
    private static Integer startOf(VhdlTree tree) {
      Span span = span(tree);
      return span == null ? null : span.start();
    }

    private static Integer startOf(VhdlSyntaxToken token) {
      Span span = span(token);
      return span == null ? null : span.start();
    }

    /** Marks the declarative and statement parts of one generate arm. */
    private void markGenerate(
        VhdlTree tree, VhdlSyntaxToken generateKeyword, GenerateStatementBodyTree body) {
      if (body == null) {
        return;
      }
      // An arm with its own block is split at the block's BEGIN, with the statements running to
      // the end of the arm's body.
      if (body.block() != null) {
        markDeclarativePrefix(tree, body.block().beginKeyword());
        addStatements(body.block().beginKeyword(), span(body));
        return;
      }
      // Without a block, the header through GENERATE and the declaration list are marked as
      // separate declarative nodes.
      markThrough(tree, generateKeyword);
      markDeclarativeItems(body.declarativeItems());
    }

    private static VhdlSyntaxToken directBegin(VhdlTree tree) {
      // Comparing the parent by identity keeps only a BEGIN that is a direct child of tree, not
      // one nested deeper in its tokens.
      for (VhdlSyntaxToken token : tree.allTokens()) {
        if (token instanceof TreeImpl impl
            && impl.getGrammarRuleKey() == VhdlKeyword.BEGIN
            && token.parent() == tree) {
          return token;
        }
      }
      return null;
    }

    private void addLeaf(
        VhdlTree tree, String kind, String detail, String name, VhdlSyntaxToken selectionToken) {
      Span range = span(tree);
      // Unlike open, a leaf without a span or name is dropped entirely, since nothing pairs with
      // it on the stack.
      if (range == null || name == null || name.isBlank()) {
        return;
      }
      Span selection = span(selectionToken);
      attach(node(name, detail, kind, range,
          selection == null ? range : selection));
    }

    private void close() {
      // Pops one slot per open call; the visit methods call it after super so children attach
      // first.
      stack.pop();
    }

    /**
     * The stack iterates from the most recent push, so the node goes to the innermost construct
     * that has a span; null slots are passed over.
     */
    private void attach(Node node) {
      for (Node parent : stack) {
        if (parent != null) {
          parent.children.add(node);
          return;
        }
      }
      roots.add(node);
    }
  }

  /**
   * True when {@code tree} is a specification owned by an enclosing subprogram body or
   * declaration, which already opens the subprogram's symbol.
   */
  private static boolean ownedBySubprogram(VhdlTree tree) {
    // Depends on the parent links VhdlParser sets after parsing; without a parent the
    // specification is treated as standalone.
    VhdlTree parent = tree.parent();
    return parent != null
        && (parent.is(VhdlTree.Kind.SUBPROGRAM_BODY)
            || parent.is(VhdlTree.Kind.SUBPROGRAM_DECLARATION));
  }

  /** A procedure carries a procedure specification; every other shape is a function. */
  private static String subprogramKind(SubprogramSpecificationTree specification) {
    return specification instanceof SubprogramSpecificationProcedureTree
        ? "procedure" : "function";
  }

  private static String text(IdentifierColonTree label) {
    // A missing label or identifier, or blank identifier text, yields null, which callers replace
    // with a default name.
    return label == null ? null : text(label.identifier());
  }

  private static String text(IdentifierTree identifier) {
    return identifier == null ? null : blankToNull(identifier.text());
  }

  private static VhdlSyntaxToken token(IdentifierColonTree label) {
    if (label == null || label.identifier() == null) {
      return null;
    }
    // Returns the label's identifier token, used as a selection span.
    return label.identifier().identifier();
  }

  private static String blankToNull(String text) {
    return text == null || text.isBlank() ? null : text;
  }

  private static String compact(VhdlTree tree) {
    // Yields an empty string for a missing subtree or a rendering failure, so details such as
    // "configuration of " still build.
    if (tree == null) {
      return "";
    }
    // Renders with whitespace between tokens, then tidies the spacing around punctuation.
    try {
      return tidy(tree.toStringWithWhitespaceBetweenEachTree());
    } catch (RuntimeException failure) {
      return "";
    }
  }

  /** Drops the spacing around punctuation and collapses the rest. */
  private static String tidy(String text) {
    // Example: "work . e ( rtl )" becomes "work.e(rtl)"; the parenthesis rules also remove spaces
    // outside them, so "a ) b" becomes "a)b".
    return text
        .replaceAll("\\s*\\.\\s*", ".")
        .replaceAll("\\s*,\\s*", ", ")
        .replaceAll("\\s*\\(\\s*", "(")
        .replaceAll("\\s*\\)\\s*", ")")
        .replaceAll("\\s+", " ")
        .trim();
  }

  private static Node node(
      String name, String detail, String kind, Span range, Span selection) {
    // The selection is clamped into the range: selection 10 to 20 in range 15 to 18 becomes 15 to
    // 18, and selection 5 to 8 in range 15 to 30 collapses to an empty selection at 15.
    int selectionStart = selection.start();
    int selectionEnd = selection.end();
    if (selectionStart < range.start()) {
      selectionStart = range.start();
    }
    if (selectionEnd > range.end()) {
      selectionEnd = range.end();
    }
    if (selectionEnd < selectionStart) {
      selectionEnd = selectionStart;
    }
    return new Node(
        name, detail == null ? "" : detail, kind,
        range.start(), range.end(), selectionStart, selectionEnd);
  }

  private static Span span(VhdlTree tree) {
    // A tree's span runs from its first token's start to its last token's end; a missing or
    // inverted end yields null.
    if (tree == null || tree.firstToken() == null || tree.lastToken() == null) {
      return null;
    }
    Span first = span(tree.firstToken());
    Span last = span(tree.lastToken());
    if (first == null || last == null || last.end() < first.start()) {
      return null;
    }
    return new Span(first.start(), last.end());
  }

  private static Span span(VhdlSyntaxToken token) {
    if (token instanceof VhdlInternalSyntaxToken internal) {
      // Only VhdlInternalSyntaxToken has offsets; null text yields a zero-length span at
      // fromIndex, and any other token type yields null.
      String text = internal.text() == null ? "" : internal.text();
      return new Span(internal.fromIndex(), internal.fromIndex() + text.length());
    }
    return null;
  }

  /**
   * Mutable builder for a Symbol: children are added during traversal and then copied out by
   * freeze.
   */
  private static final class Node {
    private final String name;
    private final String detail;
    private final String kind;
    private final int start;
    private final int end;
    private final int selectionStart;
    private final int selectionEnd;
    private final List<Node> children = new ArrayList<>();

    private Node(
        String name, String detail, String kind, int start, int end, int selectionStart,
        int selectionEnd) {
      this.name = name;
      this.detail = detail;
      this.kind = kind;
      this.start = start;
      this.end = end;
      this.selectionStart = selectionStart;
      this.selectionEnd = selectionEnd;
    }

    private Symbol freeze() {
      // Children keep the order they were attached, which follows the traversal of the tree.
      List<Symbol> frozenChildren = new ArrayList<>();
      for (Node child : children) {
        frozenChildren.add(child.freeze());
      }
      return new Symbol(name, detail, kind, start, end, selectionStart, selectionEnd,
          List.copyOf(frozenChildren));
    }
  }
}
