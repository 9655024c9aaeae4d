/*
 * Routes a parsed VHDL tree and its source text to per-construct formatting helpers in three
 * independent ways: comparing two trees for a change in meaning, reflowing the whole source, and
 * computing per-line alignment fixes. Reflow walks the tree with a visitor that has each visited
 * construct append parenthesis-layout edits to one shared list. Line layout then adds its edits to
 * the same list, and only after that is the whole list applied to the source in one step.
 * Alignment first computes an assignment layout, then walks the tree with a second visitor that
 * writes into a shared line-edit collection, then adds assignment and declaration alignment before
 * returning the fixes keyed by line. The remaining static methods answer token-level questions by
 * delegating to the generic map, port map and conditional signal assignment helpers.
 */
package com.briratec.sonar.plugins.vhdl.parser.formatting;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.AliasDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.AssertionTree;
import com.briratec.sonar.plugins.vhdl.parser.AttributeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.AttributeSpecificationTree;
import com.briratec.sonar.plugins.vhdl.parser.CaseStatementAlternativeTree;
import com.briratec.sonar.plugins.vhdl.parser.CaseStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ComponentDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ComponentInstantiationStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ConditionalSignalAssignmentTree;
import com.briratec.sonar.plugins.vhdl.parser.ConfigurationDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ConstantDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ContextDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ElseGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ElsifGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ForGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.FullTypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.GenericClauseTree;
import com.briratec.sonar.plugins.vhdl.parser.GenericMapTree;
import com.briratec.sonar.plugins.vhdl.parser.GroupDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.GroupTemplateDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.IfGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.IfStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.LibraryClauseTree;
import com.briratec.sonar.plugins.vhdl.parser.LoopStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.PackageDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.PortClauseTree;
import com.briratec.sonar.plugins.vhdl.parser.PortMapTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.RecordTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.SignalDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationFunctionTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationProcedureTree;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.UseClauseTree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Formatting entry points: meaning-change checks, source reflow and per-line
 * alignment fixes.
 */
public final class Formatting {

  /**
   * Every member is static, and the private constructor keeps the class from being instantiated.
   */
  private Formatting() {
  }

  /**
   * The first place where the syntax trees differ in meaning, as a
   * human-readable description, or {@code null} when only formatting differs.
   *
   * @param before the analysed source tree
   * @param after the candidate fixed source tree
   *
   * @return the meaning change, or {@code null} when only formatting differs
   */
  public static String meaningChange(VhdlTree before, VhdlTree after) {
    // The third argument is false, so unlike meaningChangeIgnoringKeywordCase, a keyword that
    // differs only in letter case is not ignored.
    return TreeEquivalence.diff(before, after, false);
  }

  /**
   * As {@link #meaningChange}, but ignores the case of keywords.
   */
  public static String meaningChangeIgnoringKeywordCase(VhdlTree before, VhdlTree after) {
    // This is the same comparison with the keyword-case flag set, and a null result still means
    // only formatting differs.
    return TreeEquivalence.diff(before, after, true);
  }

  /**
   * Reflow the source: each construct contributes parenthesis-layout edits,
   * line layout adds its own, and the edits are then applied to the source.
   *
   * @param tree the analysed tree
   * @param source the original file contents
   *
   * @return the reflowed source
   */
  public static String reflow(VhdlTree tree, String source) {
    // One list is shared by every construct's reflow helper and by line layout. Each contributor
    // receives the same unmodified source, so every edit is computed against the original text.
    List<ParenthesisLayout.Edit> edits = new ArrayList<>();
    // Each override calls its helper before descending through super, so an outer construct's
    // edits enter the list before those of the constructs nested inside it.
    tree.accept(new ReflowCollector(source, edits));
    // Line layout edits are collected before all edits are applied.
    LineLayout.reflow(tree, source, edits);
    // The edits are applied only once, after both the visitor and line layout have finished adding
    // to the list, so none of them was computed from partly reflowed text.
    return ParenthesisLayout.apply(source, edits);
  }

  /**
   * For each line, the fix that aligns it, keyed by line. Reflow moves text,
   * so {@link #reflow} runs separately.
   */
  public static Map<Integer, Function<String, String>> alignments(VhdlTree tree, String source) {
    // The layout has to exist before the walk because the collector hands its pad method to the
    // conditional signal assignment helper. The same layout is applied again after the walk.
    AssignmentFormatting.Layout layout = AssignmentFormatting.layout(tree, source);
    // Every step below writes into this one object, and byLine turns its contents into the
    // returned map.
    LineEdits edits = new LineEdits();

    // The collector adds the fixes for the generic and port clauses, subprogram specifications,
    // maps, conditional assignments and record types it visits.
    tree.accept(new Collector(source, edits, layout));
    // This runs after the walk, using the same layout and edits, so assignment alignment is added
    // after all construct fixes. Declaration alignment follows it.
    AssignmentFormatting.apply(layout, source, tree, edits);
    DeclarationFormatting.align(tree, source, edits);

    // Each value is a function that takes the text of its line and returns the aligned text. A
    // line with no fix has no entry.
    return edits.byLine();
  }

  /**
   * Whether this closing parenthesis is structural, that is, it follows neither
   * a generic map header nor a port map header.
   *
   * @param token the closing parenthesis token
   *
   * @return {@code true} for a structural closing parenthesis
   */
  public static boolean closingParenthesisIsStructural(VhdlSyntaxToken token) {
    // The result is true only when neither helper reports that the parenthesis follows its header.
    // If either one does, for example a closing parenthesis right after a port map header, the
    // result is false.
    return !GenericMapFormatting.closingParenthesisFollowsHeader(token)
      && !PortMapFormatting.closingParenthesisFollowsHeader(token);
  }

  /** Extra indentation for the token from a generic map, else from a port map. */
  public static int extraIndent(VhdlSyntaxToken token) {
    int generic = GenericMapFormatting.extraIndent(token);
    // Generic map indentation takes priority, and the port map helper is consulted only when the
    // generic result is exactly zero. For example, a generic result of 4 returns 4 without asking
    // the port map helper, while a generic result of 0 with a port result of 2 returns 2.
    if (generic != 0) {
      return generic;
    }
    return PortMapFormatting.extraIndent(token);
  }

  /**
   * Whether the token begins an aligned waveform of a conditional signal
   * assignment.
   */
  public static boolean startsAlignedConditionalWaveform(VhdlSyntaxToken token) {
    // This is a pure delegation, and what counts as an aligned waveform is decided entirely by the
    // conditional signal assignment helper.
    return ConditionalSignalAssignmentFormatting.startsAlignedWaveform(token);
  }

  /**
   * This is the alignment visitor. For the eight construct kinds it overrides, it adds that
   * construct's line fixes to the shared edits and then calls super so nested constructs are still
   * visited. Other node kinds get only the base visitor's traversal.
   */
  private static final class Collector extends DoubleDispatchVisitor {
    private final String source;
    private final LineEdits edits;
    /**
     * This is the assignment layout built in alignments before the walk, and only its pad method
     * is used here.
     */
    private final AssignmentFormatting.Layout layout;

    private Collector(String source, LineEdits edits, AssignmentFormatting.Layout layout) {
      this.source = source;
      this.edits = edits;
      this.layout = layout;
    }

    @Override
    public void visitGenericClause(GenericClauseTree tree) {
      GenericClauseFormatting.collect(tree, source, edits);
      // The helper runs first and super follows, which keeps traversal going into the clause's
      // children. Dropping the super call would skip every construct nested inside.
      super.visitGenericClause(tree);
    }

    @Override
    public void visitPortClause(PortClauseTree tree) {
      PortClauseFormatting.collect(tree, source, edits);
      super.visitPortClause(tree);
    }

    @Override
    public void visitFunctionSpecification(SubprogramSpecificationFunctionTree tree) {
      FunctionSpecificationFormatting.collect(tree, source, edits);
      super.visitFunctionSpecification(tree);
    }

    @Override
    public void visitProcedureSpecification(SubprogramSpecificationProcedureTree tree) {
      ProcedureSpecificationFormatting.collect(tree, source, edits);
      super.visitProcedureSpecification(tree);
    }

    @Override
    public void visitGenericMap(GenericMapTree tree) {
      GenericMapFormatting.collect(tree, source, edits);
      super.visitGenericMap(tree);
    }

    @Override
    public void visitPortMap(PortMapTree tree) {
      PortMapFormatting.collect(tree, source, edits);
      super.visitPortMap(tree);
    }

    @Override
    public void visitConditionalSignalAssignment(ConditionalSignalAssignmentTree tree) {
      // The pad method reference lets the helper ask the assignment layout for padding while it
      // collects, which is why alignments builds the layout before the walk starts.
      ConditionalSignalAssignmentFormatting.collect(tree, source, edits, layout::pad);
      super.visitConditionalSignalAssignment(tree);
    }

    @Override
    public void visitRecordTypeDefinition(RecordTypeDefinitionTree tree) {
      RecordTypeDefinitionFormatting.collect(tree, source, edits);
      super.visitRecordTypeDefinition(tree);
    }
  }

  /**
   * This is the reflow visitor. For each construct kind it overrides, it appends that construct's
   * parenthesis-layout edits to the shared list and then descends through super, so nested
   * constructs contribute edits too.
   */
  private static final class ReflowCollector extends DoubleDispatchVisitor {
    private final String source;
    private final List<ParenthesisLayout.Edit> edits;

    private ReflowCollector(String source, List<ParenthesisLayout.Edit> edits) {
      this.source = source;
      this.edits = edits;
    }

    @Override
    public void visitAliasDeclaration(AliasDeclarationTree tree) {
      AliasFormatting.reflow(tree, source, edits);
      super.visitAliasDeclaration(tree);
    }

    @Override
    public void visitEntityDeclaration(EntityDeclarationTree tree) {
      EntityFormatting.reflow(tree, source, edits);
      super.visitEntityDeclaration(tree);
    }

    @Override
    public void visitArchitectureBody(ArchitectureBodyTree tree) {
      ArchitectureFormatting.reflow(tree, source, edits);
      super.visitArchitectureBody(tree);
    }

    @Override
    public void visitAssertion(AssertionTree tree) {
      AssertionFormatting.reflow(tree, source, edits);
      super.visitAssertion(tree);
    }

    @Override
    public void visitAttributeDeclaration(AttributeDeclarationTree tree) {
      AttributeDeclarationFormatting.reflow(tree, source, edits);
      super.visitAttributeDeclaration(tree);
    }

    @Override
    public void visitAttributeSpecification(AttributeSpecificationTree tree) {
      AttributeSpecificationFormatting.reflow(tree, source, edits);
      super.visitAttributeSpecification(tree);
    }

    @Override
    public void visitCaseStatement(CaseStatementTree tree) {
      CaseStatementFormatting.reflow(tree, source, edits);
      super.visitCaseStatement(tree);
    }

    @Override
    public void visitCaseStatementAlternative(CaseStatementAlternativeTree tree) {
      CaseStatementAlternativeFormatting.reflow(tree, source, edits);
      super.visitCaseStatementAlternative(tree);
    }

    @Override
    public void visitComponentDeclaration(ComponentDeclarationTree tree) {
      ComponentDeclarationFormatting.reflow(tree, source, edits);
      super.visitComponentDeclaration(tree);
    }

    @Override
    public void visitComponentInstantiationStatement(ComponentInstantiationStatementTree tree) {
      ComponentInstantiationStatementFormatting.reflow(tree, source, edits);
      super.visitComponentInstantiationStatement(tree);
    }

    @Override
    public void visitConditionalSignalAssignment(ConditionalSignalAssignmentTree tree) {
      // The same tree kind also gets a collect step in the alignment visitor, but here only its
      // reflow edits are gathered.
      ConditionalSignalAssignmentFormatting.reflow(tree, source, edits);
      super.visitConditionalSignalAssignment(tree);
    }

    @Override
    public void visitContextDeclaration(ContextDeclarationTree tree) {
      ContextDeclarationFormatting.reflow(tree, source, edits);
      super.visitContextDeclaration(tree);
    }

    @Override
    public void visitConfigurationDeclaration(ConfigurationDeclarationTree tree) {
      ConfigurationDeclarationFormatting.reflow(tree, source, edits);
      super.visitConfigurationDeclaration(tree);
    }

    @Override
    public void visitConstantDeclaration(ConstantDeclarationTree tree) {
      ConstantDeclarationFormatting.reflow(tree, source, edits);
      super.visitConstantDeclaration(tree);
    }

    @Override
    public void visitGenericClause(GenericClauseTree tree) {
      GenericClauseFormatting.reflow(tree, source, edits);
      super.visitGenericClause(tree);
    }

    @Override
    public void visitPortClause(PortClauseTree tree) {
      PortClauseFormatting.reflow(tree, source, edits);
      super.visitPortClause(tree);
    }

    @Override
    public void visitGenericMap(GenericMapTree tree) {
      GenericMapFormatting.reflow(tree, source, edits);
      super.visitGenericMap(tree);
    }

    @Override
    public void visitGroupDeclaration(GroupDeclarationTree tree) {
      GroupDeclarationFormatting.reflow(tree, source, edits);
      super.visitGroupDeclaration(tree);
    }

    @Override
    public void visitGroupTemplateDeclaration(GroupTemplateDeclarationTree tree) {
      GroupTemplateDeclarationFormatting.reflow(tree, source, edits);
      super.visitGroupTemplateDeclaration(tree);
    }

    @Override
    public void visitElseGenerateStatement(ElseGenerateStatementTree tree) {
      // Else-generate branches are reflowed by the same helper as the if-generate statement
      // itself.
      IfGenerateStatementFormatting.reflow(tree, source, edits);
      super.visitElseGenerateStatement(tree);
    }

    @Override
    public void visitElsifGenerateStatement(ElsifGenerateStatementTree tree) {
      // Elsif-generate branches also go through the if-generate helper.
      IfGenerateStatementFormatting.reflow(tree, source, edits);
      super.visitElsifGenerateStatement(tree);
    }

    @Override
    public void visitIfGenerateStatement(IfGenerateStatementTree tree) {
      IfGenerateStatementFormatting.reflow(tree, source, edits);
      super.visitIfGenerateStatement(tree);
    }

    @Override
    public void visitIfStatement(IfStatementTree tree) {
      IfStatementFormatting.reflow(tree, source, edits);
      super.visitIfStatement(tree);
    }

    @Override
    public void visitLibraryClause(LibraryClauseTree tree) {
      LibraryClauseFormatting.reflow(tree, source, edits);
      super.visitLibraryClause(tree);
    }

    @Override
    public void visitForGenerateStatement(ForGenerateStatementTree tree) {
      ForGenerateStatementFormatting.reflow(tree, source, edits);
      super.visitForGenerateStatement(tree);
    }

    @Override
    public void visitForLoopStatement(LoopStatementTree tree) {
      // For, while and infinite loops are separate visits, but all three pass their
      // LoopStatementTree to one shared helper.
      LoopStatementFormatting.reflow(tree, source, edits);
      super.visitForLoopStatement(tree);
    }

    @Override
    public void visitWhileLoopStatement(LoopStatementTree tree) {
      LoopStatementFormatting.reflow(tree, source, edits);
      super.visitWhileLoopStatement(tree);
    }

    @Override
    public void visitInfiniteLoopStatement(LoopStatementTree tree) {
      LoopStatementFormatting.reflow(tree, source, edits);
      super.visitInfiniteLoopStatement(tree);
    }

    @Override
    public void visitPackageDeclaration(PackageDeclarationTree tree) {
      PackageDeclarationFormatting.reflow(tree, source, edits);
      super.visitPackageDeclaration(tree);
    }

    @Override
    public void visitPortMap(PortMapTree tree) {
      PortMapFormatting.reflow(tree, source, edits);
      super.visitPortMap(tree);
    }

    @Override
    public void visitProcessStatement(ProcessStatementTree tree) {
      ProcessFormatting.reflow(tree, source, edits);
      super.visitProcessStatement(tree);
    }

    @Override
    public void visitRecordTypeDefinition(RecordTypeDefinitionTree tree) {
      RecordTypeDefinitionFormatting.reflow(tree, source, edits);
      super.visitRecordTypeDefinition(tree);
    }

    @Override
    public void visitFullTypeDeclaration(FullTypeDeclarationTree tree) {
      FullTypeDeclarationFormatting.reflow(tree, source, edits);
      super.visitFullTypeDeclaration(tree);
    }

    @Override
    public void visitFunctionSpecification(SubprogramSpecificationFunctionTree tree) {
      FunctionSpecificationFormatting.reflow(tree, source, edits);
      super.visitFunctionSpecification(tree);
    }

    @Override
    public void visitProcedureSpecification(SubprogramSpecificationProcedureTree tree) {
      ProcedureSpecificationFormatting.reflow(tree, source, edits);
      super.visitProcedureSpecification(tree);
    }

    @Override
    public void visitSignalDeclaration(SignalDeclarationTree tree) {
      SignalDeclarationFormatting.reflow(tree, source, edits);
      super.visitSignalDeclaration(tree);
    }

    @Override
    public void visitSubtypeDeclaration(SubtypeDeclarationTree tree) {
      SubtypeDeclarationFormatting.reflow(tree, source, edits);
      super.visitSubtypeDeclaration(tree);
    }

    @Override
    public void visitUseClause(UseClauseTree tree) {
      // Use clauses are the last kind this visitor handles. Any node kind not overridden here gets
      // no reflow helper call from this visitor, though LineLayout may still add edits for it.
      UseClauseFormatting.reflow(tree, source, edits);
      super.visitUseClause(tree);
    }
  }
}
