package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureDeclarativePartTree;
import com.briratec.sonar.plugins.vhdl.parser.AttributeSpecificationTree;
import com.briratec.sonar.plugins.vhdl.parser.BlockDeclarativePartTree;
import com.briratec.sonar.plugins.vhdl.parser.CaseGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ConfigurationDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ConfigurationDeclarativeItemTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarativePartTree;
import com.briratec.sonar.plugins.vhdl.parser.ForGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.FullTypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.GenerateStatementBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.GroupTemplateDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.PackageBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.PackageDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessDeclarativePartTree;
import com.briratec.sonar.plugins.vhdl.parser.ProtectedTypeBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.ProtectedTypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeDeclarationTree;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Aligns runs of consecutive declarations of the same kind within one declarative part. Object
 * declarations get their {@code :} lined up; attribute specifications, subtypes, full types and group
 * templates are handed to their own aligners. A blank line splits a run.
 */
final class DeclarationFormatting {

  private DeclarationFormatting() {
  }

  /** Aligns declaration runs in every declarative part reachable from {@code root}. */
  static void align(VhdlTree root, String source, LineEdits edits) {
    root.accept(new Scanner(source, edits));
  }

  /**
   * Splits items into runs of the same kind, with no blank line between neighbours. An item that
   * does not qualify ends the current run. `previous` tracks the raw item, so a configuration
   * wrapper is measured by its own tokens.
   */
  private static void observe(List<? extends VhdlTree> items, String source, LineEdits edits) {
    if (items == null || items.isEmpty()) {
      return;
    }
    Group group = new Group();
    VhdlTree previous = null;
    for (var raw : items) {
      var tree = declared(raw);
      var item = itemOf(tree, source);
      var separated = previous != null && blankBetween(previous, raw, source);
      // An empty group never "fits", so the first qualifying item always starts a fresh group.
      // Committing the empty group is a no-op.
      var fits = item != null && group.kind == item.kind && !separated && !group.items.isEmpty();
      if (!fits) {
        commit(group, source, edits);
        group = new Group();
      }
      // A non-qualifying item leaves the new group empty, so the next qualifying item starts a new
      // run.
      if (item != null) {
        group.kind = item.kind;
        group.items.add(item);
      }
      previous = raw;
    }
    commit(group, source, edits);
  }

  /**
   * Runs of fewer than two items are left alone. Attribute, subtype, full type and group template
   * runs go to their own aligners. Object declarations line up their `:` here.
   */
  private static void commit(Group group, String source, LineEdits edits) {
    if (group.items.size() < 2) {
      return;
    }
    if (group.kind == VhdlTree.Kind.ATTRIBUTE_SPECIFICATION) {
      List<VhdlTree> specs = new ArrayList<>();
      for (var item : group.items) {
        specs.add(item.tree);
      }
      AttributeSpecificationFormatting.align(specs, source, edits);
      return;
    }
    if (group.kind == VhdlTree.Kind.SUBTYPE_DECLARATION) {
      List<VhdlTree> subtypes = new ArrayList<>();
      for (var item : group.items) {
        subtypes.add(item.tree);
      }
      SubtypeDeclarationFormatting.align(subtypes, source, edits);
      return;
    }
    if (group.kind == VhdlTree.Kind.FULL_TYPE_DECLARATION) {
      List<VhdlTree> types = new ArrayList<>();
      for (var item : group.items) {
        types.add(item.tree);
      }
      FullTypeDeclarationFormatting.align(types, source, edits);
      return;
    }
    if (group.kind == VhdlTree.Kind.GROUP_TEMPLATE_DECLARATION) {
      List<VhdlTree> groups = new ArrayList<>();
      for (var item : group.items) {
        groups.add(item.tree);
      }
      GroupTemplateDeclarationFormatting.align(groups, source, edits);
      return;
    }
    // Each declaration must sit on its own line. Any repeated line aborts the whole run with no
    // edits.
    List<Integer> lines = new ArrayList<>();
    var maxName = 0;
    for (var item : group.items) {
      if (lines.contains(item.line)) {
        return; // two declarations share a line -> not a clean run, leave as authored
      }
      lines.add(item.line);
      maxName = Math.max(maxName, item.width);
    }
    // The colon column is the widest pre-colon text, including indentation. For example, heads of
    // width 6 ("  a, b") and 11 ("  clk_count") give 11, so "  a, b" gets 5 pad spaces.
    var align = maxName;
    var groupWidth = 0;
    // The comment column is measured on the realigned code, so trailing comments land after the
    // longest aligned line.
    for (var item : group.items) {
      var line = TrailingComments.collapsedLine(source, item.line, item.tree);
      groupWidth = Math.max(groupWidth, TrailingComments.codeWidth(apply(line, align)));
    }
    var commentAt = groupWidth; // every comment in the run lands in one aligned column across its lines
    Function<String, String> planned = text -> TrailingComments.pad(apply(text, align), commentAt);
    for (var line : lines) {
      // A line that already has a planned edit keeps it. This run never overrides it.
      edits.putIfAbsent(line, planned);
    }
  }

  /**
   * Returns the line unchanged when it has no marker colon. Otherwise the head is trimmed, padded
   * to `align`, and joined as " : " to the rest with its leading spaces stripped. For example, "
   * x:bit" with align 4 becomes "  x  : bit".
   */
  private static String apply(String line, int align) {
    var colon = Markers.index(line, ":");
    if (colon < 0) {
      return line;
    }
    var head = line.substring(0, colon).stripTrailing();
    var pad = Math.max(0, align - head.length());
    return head + " ".repeat(pad) + " : " + line.substring(colon + 1).stripLeading();
  }

  /**
   * A configuration item wrapping an attribute specification is aligned through the wrapped
   * specification; any other item stands for itself.
   */
  private static VhdlTree declared(VhdlTree item) {
    // The wrapped specification's kind decides the run, so it groups with plain attribute
    // specifications.
    if (item instanceof ConfigurationDeclarativeItemTree configuration
        && configuration.attributeSpecification() != null) {
      return configuration.attributeSpecification();
    }
    return item;
  }

  /** The single-line qualifying form of {@code tree}, or {@code null} if it is not collapsible. */
  private static Item itemOf(VhdlTree tree, String source) {
    // Delegated kinds store the line from their own aligner with width 0. A null line means the
    // tree does not qualify.
    if (tree instanceof AttributeSpecificationTree aspec) {
      var alignedLine = AttributeSpecificationFormatting.alignedLine(aspec);
      return alignedLine == null ? null : new Item(tree, tree.kind(), alignedLine, 0);
    }
    if (tree instanceof SubtypeDeclarationTree subtype) {
      var alignedLine = SubtypeDeclarationFormatting.alignedLine(subtype);
      return alignedLine == null ? null : new Item(tree, tree.kind(), alignedLine, 0);
    }
    if (tree instanceof FullTypeDeclarationTree type) {
      var alignedLine = FullTypeDeclarationFormatting.alignedLine(type);
      return alignedLine == null ? null : new Item(tree, tree.kind(), alignedLine, 0);
    }
    if (tree instanceof GroupTemplateDeclarationTree groupTemplate) {
      var alignedLine = GroupTemplateDeclarationFormatting.alignedLine(groupTemplate);
      return alignedLine == null ? null : new Item(tree, tree.kind(), alignedLine, 0);
    }
    if (!isObjectDeclaration(tree)) {
      return null;
    }
    var colon = childColon(tree);
    if (colon == null) {
      return null;
    }
    // Width is measured on the collapsed text of the colon's line, up to the first colon that
    // `Markers.index` reports, with trailing spaces trimmed.
    var line = TrailingComments.collapsedLine(source, colon.line(), tree);
    var index = Markers.index(line, ":");
    if (index < 0) {
      return null;
    }
    return new Item(tree, tree.kind(), colon.line(), line.substring(0, index).stripTrailing().length());
  }

  /** A signal/constant/variable/file/alias/attribute declaration, aligned on its own {@code :}. */
  private static boolean isObjectDeclaration(VhdlTree tree) {
    var kind = tree.kind();
    return kind == VhdlTree.Kind.SIGNAL_DECLARATION || kind == VhdlTree.Kind.CONSTANT_DECLARATION
        || kind == VhdlTree.Kind.VARIABLE_DECLARATION || kind == VhdlTree.Kind.FILE_DECLARATION
        || kind == VhdlTree.Kind.ALIAS_DECLARATION || kind == VhdlTree.Kind.ATTRIBUTE_DECLARATION;
  }

  /** The declaration's own {@code :} (the qualifying colon, not one buried in the type/initializer). */
  private static VhdlInternalSyntaxToken childColon(VhdlTree tree) {
    // Only direct child tokens are checked, so a colon inside a nested subtree is never picked.
    // Trees that are not `TreeImpl` give null.
    if (tree instanceof TreeImpl impl) {
      for (var child : impl.getChildren()) {
        if (child instanceof VhdlInternalSyntaxToken token && ":".equals(token.text())) {
          return token;
        }
      }
      return null;
    }
    return null;
  }

  /** Whether a line with only whitespace separates {@code later} from the {@code earlier} item. */
  private static boolean blankBetween(VhdlTree earlier, VhdlTree later, String source) {
    // If either boundary token is not an internal token, the items count as adjacent.
    if (!(earlier.lastToken() instanceof VhdlInternalSyntaxToken earlierLast)
        || !(later.firstToken() instanceof VhdlInternalSyntaxToken laterFirst)) {
      return false;
    }
    // If `later` starts on the line right after `earlier` ends, or before that, no line lies between
    // them.
    if (laterFirst.line() <= earlierLast.line() + 1) {
      return false;
    }
    var index = 0;
    // Line numbers here are 1-based. The scan restarts at the start of `source` on every call.
    // Only lines strictly after `earlier`'s last line and before `later`'s first line are tested.
    for (var line = 1; index < source.length() && line < laterFirst.line(); line++) {
      var start = index;
      while (index < source.length() && source.charAt(index) != '\n' && source.charAt(index) != '\r') {
        index++;
      }
      if (line > earlierLast.line() && source.substring(start, index).isBlank()) {
        return true;
      }
      // The source ended before reaching `later`'s line, so no blank line was found.
      if (index >= source.length()) {
        return false;
      }
      index++;
      // "\r\n" is one line break, and a lone "\r" or "\n" also ends a line.
      if (source.charAt(index - 1) == '\r' && index < source.length() && source.charAt(index) == '\n') {
        index++;
      }
    }
    return false;
  }

  /** A contiguous declaration group; {@code kind} is the run's element kind once the first item lands. */
  private static final class Group {
    private VhdlTree.Kind kind;
    private final List<Item> items = new ArrayList<>();
  }

  /** A single-line declaration: its tree, element kind, line, and the width of the text before its {@code :}. */
  private record Item(VhdlTree tree, VhdlTree.Kind kind, int line, int width) {
  }

  /** Walks declarative parts via the visitor, aligning each block's runs as it is reached. */
  private static final class Scanner extends DoubleDispatchVisitor {

    private final String source;
    private final LineEdits edits;

    private Scanner(String source, LineEdits edits) {
      this.source = source;
      this.edits = edits;
    }

    /**
     * Each visit aligns its own items before descending, so nested declarative parts are aligned
     * separately.
     */
    @Override
    public void visitArchitectureDeclarativePart(ArchitectureDeclarativePartTree tree) {
      DeclarationFormatting.observe(tree.blockDeclarativeItems(), source, edits);
      super.visitArchitectureDeclarativePart(tree);
    }

    @Override
    public void visitEntityDeclarativePart(EntityDeclarativePartTree tree) {
      DeclarationFormatting.observe(tree.items(), source, edits);
      super.visitEntityDeclarativePart(tree);
    }

    @Override
    public void visitBlockDeclarativePart(BlockDeclarativePartTree tree) {
      DeclarationFormatting.observe(tree.blockDeclarativeItems(), source, edits);
      super.visitBlockDeclarativePart(tree);
    }

    @Override
    public void visitProcessDeclarativePart(ProcessDeclarativePartTree tree) {
      DeclarationFormatting.observe(tree.items(), source, edits);
      super.visitProcessDeclarativePart(tree);
    }

    /** A package declaration's items live directly on the tree, so they are aligned at this level. */
    @Override
    public void visitPackageDeclaration(PackageDeclarationTree tree) {
      DeclarationFormatting.observe(tree.declarativeItems(), source, edits);
      super.visitPackageDeclaration(tree);
    }

    @Override
    public void visitPackageBody(PackageBodyTree tree) {
      DeclarationFormatting.observe(tree.declarativeItems(), source, edits);
      super.visitPackageBody(tree);
    }

    @Override
    public void visitSubprogramBody(SubprogramBodyTree tree) {
      DeclarationFormatting.observe(tree.declarativePart(), source, edits);
      super.visitSubprogramBody(tree);
    }

    @Override
    public void visitProtectedTypeBody(ProtectedTypeBodyTree tree) {
      DeclarationFormatting.observe(tree.statements(), source, edits);
      super.visitProtectedTypeBody(tree);
    }

    @Override
    public void visitProtectedTypeDeclaration(ProtectedTypeDeclarationTree tree) {
      DeclarationFormatting.observe(tree.statements(), source, edits);
      super.visitProtectedTypeDeclaration(tree);
    }

    @Override
    public void visitConfigurationDeclaration(ConfigurationDeclarationTree tree) {
      DeclarationFormatting.observe(tree.declarativePart(), source, edits);
      super.visitConfigurationDeclaration(tree);
    }

    @Override
    public void visitGenerateStatementBody(GenerateStatementBodyTree tree) {
      DeclarationFormatting.observe(tree.declarativeItems(), source, edits);
      super.visitGenerateStatementBody(tree);
    }

    @Override
    public void visitForGenerateStatement(ForGenerateStatementTree tree) {
      DeclarationFormatting.observe(tree.blockDeclarativeItems(), source, edits);
      super.visitForGenerateStatement(tree);
    }

    @Override
    public void visitCaseGenerateStatement(CaseGenerateStatementTree tree) {
      DeclarationFormatting.observe(tree.blockDeclarativeItems(), source, edits);
      super.visitCaseGenerateStatement(tree);
    }
  }
}
