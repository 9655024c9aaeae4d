package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureStatementPartTree;
import com.briratec.sonar.plugins.vhdl.parser.BlockStatementPartTree;
import com.briratec.sonar.plugins.vhdl.parser.CaseGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ConcurrentSignalAssignmentStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityStatementPartTree;
import com.briratec.sonar.plugins.vhdl.parser.ForGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.GenerateCaseStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.GenerateStatementBodyBlockTree;
import com.briratec.sonar.plugins.vhdl.parser.GenerateStatementBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.SequenceOfStatementsTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Aligns runs of consecutive {@code <=} assignments in statement lists so their operators
 * line up, padding before each {@code <=}.
 */
final class AssignmentFormatting {

  private AssignmentFormatting() {
  }

  /**
   * Measure the alignable assignment arrows with a visitor over every statement-list host,
   * so it works at any nesting depth.
   */
  static Layout layout(VhdlTree tree, String source) {
    Layout layout = new Layout();
    tree.accept(new Scanner(source, layout));
    return layout;
  }

  /**
   * Rewrite the lines of every aligned group so each {@code <=} sits at the group's column,
   * and align the trailing comments after the widest rewritten line.
   */
  static void apply(Layout layout, String source, VhdlTree root, LineEdits edits) {
    for (Group group : layout.groups) {
      // First pass: this measures each line as the second pass will produce it, with the arrow
      // padded and any earlier edit applied. The trailing comments can then start after the widest
      // resulting line.
      int commentColumn = 0;
      for (int line : group.lines) {
        String collapsed = TrailingComments.collapsedLine(source, line, root);
        String step = step(collapsed, group.arrow(line), edits.get(line), group.column);
        commentColumn = Math.max(commentColumn, TrailingComments.codeWidth(step));
      }
      // These are copied into effectively final locals so the lambdas below can capture them.
      int at = commentColumn;
      int column = group.column;
      for (int line : group.lines) {
        // The earlier edit is read before replace(), so the new edit wraps it. Arrow padding runs
        // first, then the earlier edit, and neither is lost.
        Function<String, String> existing = edits.get(line);
        Arrow arrow = group.arrow(line);
        edits.replace(line, text ->
          TrailingComments.pad(step(text, arrow, existing, column), at));
      }
    }
  }

  /** Align the arrow for {@code line}, then apply its existing edit. */
  private static String step(
    String text, Arrow arrow, Function<String, String> existing, int column) {
    // The arrow is null on waveform continuation lines. Those lines get only the earlier edit and
    // the comment padding.
    if (arrow != null) {
      text = padArrow(text, arrow.occurrence, column);
    }
    return existing == null ? text : existing.apply(text);
  }

  private static String padArrow(String line, int occurrence, int column) {
    int arrow = nth(line, occurrence);
    if (arrow < 0) {
      return line;
    }
    // Example: with column 4, "a <= b" becomes "a" plus 3 spaces plus " <= b", so the arrow lands
    // at index 5 (column + 1). Math.max stops a shorter column from cutting text.
    String before = line.substring(0, arrow).stripTrailing();
    int pad = Math.max(0, column - before.length());
    return before + " ".repeat(pad) + " " + line.substring(arrow).stripLeading();
  }

  /**
   * Visitor that finds statement-list hosts at any nesting level and folds their
   * consecutive {@code <=} assignments into alignment {@link Group}s in the shared
   * {@link Layout}.
   */
  private static final class Scanner extends DoubleDispatchVisitor {

    private final String source;
    private final Layout layout;

    private Scanner(String source, Layout layout) {
      this.source = source;
      this.layout = layout;
    }

    @Override
    public void visitSequenceOfStatements(SequenceOfStatementsTree tree) {
      observe(tree.statements(), source, layout);
      super.visitSequenceOfStatements(tree);
    }

    @Override
    public void visitArchitectureStatementPart(ArchitectureStatementPartTree tree) {
      observe(tree.statements(), source, layout);
      super.visitArchitectureStatementPart(tree);
    }

    @Override
    public void visitEntityStatementPart(EntityStatementPartTree tree) {
      observe(tree.statements(), source, layout);
      super.visitEntityStatementPart(tree);
    }

    @Override
    public void visitBlockStatementPart(BlockStatementPartTree tree) {
      observe(tree.statements(), source, layout);
      super.visitBlockStatementPart(tree);
    }

    @Override
    public void visitGenerateStatementBody(GenerateStatementBodyTree tree) {
      // A body that has a block is observed through visitGenerateStatementBodyBlock instead. Only
      // a block-less body observes its list here.
      if (tree.block() == null) {
        observe(tree.statements(), source, layout);
      }
      super.visitGenerateStatementBody(tree);
    }

    @Override
    public void visitGenerateStatementBodyBlock(GenerateStatementBodyBlockTree tree) {
      observe(tree.statements(), source, layout);
      super.visitGenerateStatementBodyBlock(tree);
    }

    @Override
    public void visitForGenerateStatement(ForGenerateStatementTree tree) {
      observe(tree.concurrentStatements(), source, layout);
      super.visitForGenerateStatement(tree);
    }

    @Override
    public void visitCaseGenerateStatement(CaseGenerateStatementTree tree) {
      observe(tree.concurrentStatements(), source, layout);
      super.visitCaseGenerateStatement(tree);
    }

    @Override
    public void visitGenerateCaseStatement(GenerateCaseStatementTree tree) {
      observe(tree.concurrentStatements(), source, layout);
      super.visitGenerateCaseStatement(tree);
    }
  }

  /** Fold one statement list's consecutive alignable assignments into groups. */
  private static void observe(List<? extends VhdlTree> statements, String source, Layout layout) {
    // A null or empty statement list yields no group.
    if (statements == null || statements.isEmpty()) {
      return;
    }
    Group group = new Group();
    VhdlTree previous = null;
    for (VhdlTree statement : statements) {
      Arrow arrow = arrowOf(statement, source);
      // A non-alignable statement or a fully blank line ends the current run. commit() discards
      // runs with fewer than two arrows.
      if (arrow == null || (previous != null && blankBetween(previous, statement, source))) {
        layout.commit(group);
        group = new Group();
      }
      if (arrow != null) {
        group.add(statement, arrow);
      }
      previous = statement;
    }
    // The last run in the list still needs committing.
    layout.commit(group);
  }

  /** Record the {@code <=} occurrence + measured target width for one alignable assignment. */
  private static Arrow arrowOf(VhdlTree statement, String source) {
    if (!isAssignment(statement)) {
      return null;
    }
    VhdlInternalSyntaxToken arrow = childArrow(assignmentNode(statement));
    if (arrow == null) {
      return null;
    }
    // nth() searches the raw line text, so this records which same-line `<=` belongs to the
    // assignment.
    int occurrence = occurrence(statement, arrow);
    String line = TrailingComments.collapsedLine(source, arrow.line(), statement);
    int width = targetWidth(line, occurrence);
    // A negative width means the arrow was not found in the line text. The statement is then
    // treated as non-alignable and ends the run.
    return width < 0 ? null : new Arrow(arrow.line(), occurrence, width);
  }

  /** {@code true} for the signal assignment kinds that can be aligned. */
  private static boolean isAssignment(VhdlTree tree) {
    VhdlTree.Kind kind = tree.kind();
    return kind == VhdlTree.Kind.SIMPLE_WAVEFORM_SIGNAL_ASSIGNMENT_STATEMENT
      || kind == VhdlTree.Kind.SIMPLE_FORCE_SIGNAL_ASSIGNMENT_STATEMENT
      || kind == VhdlTree.Kind.SIMPLE_RELEASE_SIGNAL_ASSIGNMENT_STATEMENT
      || kind == VhdlTree.Kind.CONDITIONAL_SIGNAL_ASSIGNMENT
      || kind == VhdlTree.Kind.CONCURRENT_SIGNAL_ASSIGNMENT_STATEMENT
      || kind == VhdlTree.Kind.SELECTED_WAVEFORM_SIGNAL_ASSIGNMENT
      || kind == VhdlTree.Kind.SELECTED_FORCE_SIGNAL_ASSIGNMENT;
  }

  /** The node carrying the direct {@code <=} arrow child. */
  private static VhdlTree assignmentNode(VhdlTree statement) {
    // A concurrent assignment carries its arrow on the inner conditional or selected assignment,
    // not on itself.
    if (statement instanceof ConcurrentSignalAssignmentStatementTree concurrent) {
      return concurrent.conditionalAssignment() != null
        ? concurrent.conditionalAssignment() : concurrent.selectedAssignment();
    }
    return statement;
  }

  /** The assignment's own {@code <=} token: the first direct {@code <=} child. */
  private static VhdlInternalSyntaxToken childArrow(VhdlTree tree) {
    if (tree instanceof TreeImpl impl) {
      for (VhdlTree child : impl.getChildren()) {
        // Only direct children are checked, so a `<=` nested deeper in the statement's subtrees is
        // never taken for the arrow.
        if (child instanceof VhdlInternalSyntaxToken token && "<=".equals(token.text())) {
          return token;
        }
      }
    }
    return null;
  }

  /** Zero-based index of this arrow among the statement's {@code <=} tokens on its line. */
  private static int occurrence(VhdlTree statement, VhdlInternalSyntaxToken arrow) {
    int count = 0;
    for (VhdlSyntaxToken token : statement.allTokens()) {
      // Scanning tokens in order, every same-line "<=" before the arrow is counted;
      // the first token reaching the arrow's own index caps the count and we stop.
      if (!(token instanceof VhdlInternalSyntaxToken internal) || internal.isEOF()) {
        continue;
      }
      // Tokens at or after the arrow's start offset are never counted.
      if (internal.fromIndex() >= arrow.fromIndex()) {
        break;
      }
      if (internal.line() == arrow.line() && "<=".equals(internal.text())) {
        count++;
      }
    }
    return count;
  }

  /** Width of the target text before the assignment operator, or -1 when it is not found. */
  private static int targetWidth(String line, int occurrence) {
    int arrow = nth(line, occurrence);
    // Example: for "  sig   <= x", the target text stripped of trailing spaces is "  sig", so the
    // width is 5. Indentation is included.
    return arrow < 0 ? -1 : line.substring(0, arrow).stripTrailing().length();
  }

  /**
   * Index of the {@code occurrence}-th {@code <=} in the line, ignoring text inside quotes,
   * block comments and extended identifiers, and stopping at a line comment.
   */
  private static int nth(String line, int occurrence) {
    boolean inString = false;
    boolean inBlock = false;
    boolean inExtended = false;
    int seen = 0;
    for (int index = 0; index < line.length(); index++) {
      char current = line.charAt(index);
      // '\0' marks "no next character" at the end of the line.
      char next = index + 1 < line.length() ? line.charAt(index + 1) : '\0';
      if (inBlock) {
        if (current == '*' && next == '/') {
          inBlock = false;
          index++;
        }
      } else if (inString) {
        if (current == '"') {
          // Inside a string, a doubled quote is an escaped quote, so both characters are skipped
          // and the string stays open.
          if (next == '"') {
            index++;
          } else {
            inString = false;
          }
        }
      } else if (inExtended) {
        if (current == '\\') {
          // Inside an extended identifier, a doubled backslash is an escaped backslash and does
          // not close it.
          if (next == '\\') {
            index++;
          } else {
            inExtended = false;
          }
        }
      } else {
        if (current == '-' && next == '-') {
          // A comment runs to end of line: no operator is looked for inside it.
          return -1;
        }
        if (current == '/' && next == '*') {
          inBlock = true;
          index++;
        } else if (current == '"') {
          inString = true;
        } else if (current == '\\') {
          inExtended = true;
        } else if (current == '<' && next == '=') {
          if (seen == occurrence) {
            return index;
          }
          seen++;
          // This skips the '=' of a `<=` that is not the wanted occurrence.
          index++;
        }
      }
    }
    return -1;
  }

  /** {@code true} when a fully blank source line lies strictly between the two statements. */
  private static boolean blankBetween(VhdlTree previous, VhdlTree next, String source) {
    if (!(previous.lastToken() instanceof VhdlInternalSyntaxToken last)
      || !(next.firstToken() instanceof VhdlInternalSyntaxToken first)) {
      return false;
    }
    // Statements on the same or adjacent lines cannot have a blank line between them.
    if (first.line() <= last.line() + 1) {
      return false;
    }
    // This walks the source one line at a time with 1-based numbering, testing only lines after
    // last.line() and before first.line().
    int index = 0;
    int line = 1;
    while (index < source.length() && line < first.line()) {
      int end = index;
      while (end < source.length() && source.charAt(end) != '\n' && source.charAt(end) != '\r') {
        end++;
      }
      if (line > last.line() && source.substring(index, end).isBlank()) {
        return true;
      }
      if (end >= source.length()) {
        break;
      }
      index = end + 1;
      // A CRLF pair counts as one line break, matching a lone CR or LF.
      if (source.charAt(end) == '\r' && index < source.length() && source.charAt(index) == '\n') {
        index++;
      }
      line++;
    }
    return false;
  }

  /**
   * Add the lines of one statement to the group: the arrow line plus every line that starts
   * an aligned waveform.
   */
  private static void addLines(Group group, VhdlTree statement, int arrowLine) {
    // -1 means no line has been seen yet. Only the first token on each line decides whether that
    // line is added.
    int current = -1;
    for (VhdlSyntaxToken token : statement.allTokens()) {
      if (!(token instanceof VhdlInternalSyntaxToken internal) || internal.isEOF()) {
        continue;
      }
      if (internal.line() == current) {
        continue;
      }
      current = internal.line();
      // Continuation waveform lines are added so they are rewritten with the group, but
      // arrow(line) returns null for them.
      if (current == arrowLine
        || ConditionalSignalAssignmentFormatting.startsAlignedWaveform(token)) {
        group.lines.add(current);
      }
    }
  }

  /**
   * The committed alignment groups. It maps each aligned assignment line to the literal
   * spaces its {@code <=} must be padded by.
   */
  static final class Layout {

    private final List<Group> groups = new ArrayList<>();
    /** Aligned line -> literal pad for its {@code <=}. */
    private final Map<Integer, Integer> padByLine = new HashMap<>();

    int pad(int line) {
      // Lines that are not in any committed group have a pad of 0.
      return padByLine.getOrDefault(line, 0);
    }

    private void commit(Group group) {
      // A run with fewer than two arrows, including an empty one, has nothing to align against.
      if (group.arrows.size() < 2) {
        return;
      }
      int column = 0;
      List<Integer> lines = new ArrayList<>();
      for (Arrow arrow : group.arrows) {
        if (lines.contains(arrow.line)) {
          // More than one alignable assignment on one line is ambiguous: pads are keyed
          // by line, so leave the whole group as written.
          return;
        }
        lines.add(arrow.line);
        // The column is the widest target. Example: widths 3 and 7 give column 7 and pads 4 and 0.
        column = Math.max(column, arrow.width);
      }
      // Pads are written only after the duplicate-line check passes, so a rejected group leaves no
      // entries.
      group.column = column;
      for (Arrow arrow : group.arrows) {
        padByLine.put(arrow.line, column - arrow.width);
      }
      groups.add(group);
    }
  }

  /** One run of consecutive assignments to align. */
  private static final class Group {

    private final List<Arrow> arrows = new ArrayList<>();
    private final List<Integer> lines = new ArrayList<>();
    /** Common operator column, set once the whole group commits. */
    private int column;

    private void add(VhdlTree statement, Arrow arrow) {
      arrows.add(arrow);
      addLines(this, statement, arrow.line);
    }

    /**
     * Returns null for lines without their own arrow, such as waveform continuation lines.
     */
    private Arrow arrow(int line) {
      for (Arrow arrow : arrows) {
        if (arrow.line == line) {
          return arrow;
        }
      }
      return null;
    }
  }

  /** The measured assignment operator: its line, occurrence on that line and target width. */
  private record Arrow(int line, int occurrence, int width) {
  }
}
