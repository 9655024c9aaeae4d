/*
 * Walks a VHDL syntax tree by double dispatch. scanTree keeps the file context and passes the
 * visitor to the root tree's accept. scanChildren passes it on to each child's accept, and those
 * accept calls are what lead into the typed visitXxx methods. Since the default bodies call
 * scanChildren, the walk is depth first and every node below the root is reached unless an
 * override stops it. Subclasses override only the node kinds they need: work before the call to
 * super sees a node before its subtree, and work after it sees the node once the whole subtree is
 * done. Tokens take their own path, handing each trivia to visitInternalSyntaxTrivia instead of
 * descending through scanChildren.
 */
package com.briratec.sonar.plugins.vhdl.api.tree;

import com.briratec.sonar.plugins.hdl.visitors.FileScannerContext;
import com.briratec.sonar.plugins.vhdl.api.visitor.TreeVisitor;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.AccessTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.ActualDesignatorTree;
import com.briratec.sonar.plugins.vhdl.parser.ActualPartTree;
import com.briratec.sonar.plugins.vhdl.parser.AggregateTree;
import com.briratec.sonar.plugins.vhdl.parser.AliasDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.AllocatorTree;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureDeclarativePartTree;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureStatementPartTree;
import com.briratec.sonar.plugins.vhdl.parser.AssertionStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.AssertionTree;
import com.briratec.sonar.plugins.vhdl.parser.AssociationElementTree;
import com.briratec.sonar.plugins.vhdl.parser.AssociationListTree;
import com.briratec.sonar.plugins.vhdl.parser.AttributeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.AttributeNameTree;
import com.briratec.sonar.plugins.vhdl.parser.AttributeSpecificationTree;
import com.briratec.sonar.plugins.vhdl.parser.BinaryExpressionTree;
import com.briratec.sonar.plugins.vhdl.parser.BlockDeclarativePartTree;
import com.briratec.sonar.plugins.vhdl.parser.BlockStatementPartTree;
import com.briratec.sonar.plugins.vhdl.parser.BlockStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.CaseGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.CaseStatementAlternativeTree;
import com.briratec.sonar.plugins.vhdl.parser.CaseStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ComponentDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ComponentInstantiationStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ComponentSpecificationTree;
import com.briratec.sonar.plugins.vhdl.parser.ConcurrentAssertionStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ConcurrentSignalAssignmentStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ConditionClauseTree;
import com.briratec.sonar.plugins.vhdl.parser.ConditionalExpressionTree;
import com.briratec.sonar.plugins.vhdl.parser.ConditionalSignalAssignmentTree;
import com.briratec.sonar.plugins.vhdl.parser.ConditionalWaveformElementTree;
import com.briratec.sonar.plugins.vhdl.parser.ConditionalWaveformsTree;
import com.briratec.sonar.plugins.vhdl.parser.ConfigurationDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ConstantDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ConstrainedArrayDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.ContextDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.DeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.DelayMechanismTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignUnitTree;
import com.briratec.sonar.plugins.vhdl.parser.DisconnectionSpecificationTree;
import com.briratec.sonar.plugins.vhdl.parser.ElementAssociationTree;
import com.briratec.sonar.plugins.vhdl.parser.ElementDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ElseGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ElsifGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ElsifStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarativePartTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityHeaderTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityInstantiationTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityNameListTree;
import com.briratec.sonar.plugins.vhdl.parser.EntitySpecificationTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityStatementPartTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityTagTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityTree;
import com.briratec.sonar.plugins.vhdl.parser.EnumerationLiteralTree;
import com.briratec.sonar.plugins.vhdl.parser.EnumerationTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.ExitStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ExternalNameTree;
import com.briratec.sonar.plugins.vhdl.parser.FactorTree;
import com.briratec.sonar.plugins.vhdl.parser.FileDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ForGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.FullTypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.GenerateCaseStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.GenerateStatementBodyBlockTree;
import com.briratec.sonar.plugins.vhdl.parser.GenerateStatementBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.GenericClauseTree;
import com.briratec.sonar.plugins.vhdl.parser.GenericMapTree;
import com.briratec.sonar.plugins.vhdl.parser.GroupDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.GroupTemplateDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierColonTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierListTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.IfElsifConditionTree;
import com.briratec.sonar.plugins.vhdl.parser.IfGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.IfStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.IncompleteTypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceConstantDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceFileDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceListTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfacePackageDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceSignalDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceSubprogramDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceTypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceVariableDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.IterationSchemeWhileTree;
import com.briratec.sonar.plugins.vhdl.parser.LibraryClauseTree;
import com.briratec.sonar.plugins.vhdl.parser.LoopStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.PackageBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.PackageDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ParameterSpecificationTree;
import com.briratec.sonar.plugins.vhdl.parser.PortClauseTree;
import com.briratec.sonar.plugins.vhdl.parser.PortMapTree;
import com.briratec.sonar.plugins.vhdl.parser.PrivateVariableDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcedureCallStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcedureCallTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessDeclarativePartTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementPartTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ProtectedTypeBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.ProtectedTypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ProtectedTypeInstantiationDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.PslBracedSereTree;
import com.briratec.sonar.plugins.vhdl.parser.PslClockDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.PslDirectiveTree;
import com.briratec.sonar.plugins.vhdl.parser.PslInfixTree;
import com.briratec.sonar.plugins.vhdl.parser.PslInheritTree;
import com.briratec.sonar.plugins.vhdl.parser.PslParenthesizedTree;
import com.briratec.sonar.plugins.vhdl.parser.PslPropertyDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.PslPropertyTree;
import com.briratec.sonar.plugins.vhdl.parser.PslRepeatTree;
import com.briratec.sonar.plugins.vhdl.parser.PslRepeatedExpressionTree;
import com.briratec.sonar.plugins.vhdl.parser.PslReplicatorTree;
import com.briratec.sonar.plugins.vhdl.parser.PslSequenceDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.PslSereTree;
import com.briratec.sonar.plugins.vhdl.parser.PslTemporalTree;
import com.briratec.sonar.plugins.vhdl.parser.PslVerificationUnitTree;
import com.briratec.sonar.plugins.vhdl.parser.RecordTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.SecondaryUnitDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SelectedExpressionTree;
import com.briratec.sonar.plugins.vhdl.parser.SelectedForceSignalAssignmentTree;
import com.briratec.sonar.plugins.vhdl.parser.SelectedNameCommaSeparatedListTree;
import com.briratec.sonar.plugins.vhdl.parser.SelectedNameTree;
import com.briratec.sonar.plugins.vhdl.parser.SelectedVariableAssignmentTree;
import com.briratec.sonar.plugins.vhdl.parser.SelectedWaveformSignalAssignmentTree;
import com.briratec.sonar.plugins.vhdl.parser.SelectedWaveformTree;
import com.briratec.sonar.plugins.vhdl.parser.SensitivityClauseTree;
import com.briratec.sonar.plugins.vhdl.parser.SensitivityListTree;
import com.briratec.sonar.plugins.vhdl.parser.SequenceOfStatementsTree;
import com.briratec.sonar.plugins.vhdl.parser.SequentialBlockStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ShiftExpressionTree;
import com.briratec.sonar.plugins.vhdl.parser.SignalDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SignatureTree;
import com.briratec.sonar.plugins.vhdl.parser.SimpleExpressionTree;
import com.briratec.sonar.plugins.vhdl.parser.SimpleForceSignalAssignmentStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.SimpleNameTree;
import com.briratec.sonar.plugins.vhdl.parser.SimpleReleaseSignalAssignmentStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.SimpleWaveformSignalAssignmentStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.SliceNameTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramHeaderTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramInstantiationDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationFunctionTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationProcedureTree;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeIndicationTree;
import com.briratec.sonar.plugins.vhdl.parser.SuffixTree;
import com.briratec.sonar.plugins.vhdl.parser.TargetTree;
import com.briratec.sonar.plugins.vhdl.parser.TimeoutClauseTree;
import com.briratec.sonar.plugins.vhdl.parser.UnconstrainedArrayDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.UnitsDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.UseClauseTree;
import com.briratec.sonar.plugins.vhdl.parser.VariableAssignmentStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.VariableDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.WaitStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.WaveformElementTree;
import com.briratec.sonar.plugins.vhdl.parser.WaveformTree;

/**
 * Base of the tree visitors. scanTree stores the context and visits its tree; every visitXxx
 * method visits the children of its node by default, so overriding ones call super to go on
 * below. visitDeclaration and leaveDeclaration are called around the visit of a declaration and
 * do nothing by default.
 */
public abstract class DoubleDispatchVisitor implements TreeVisitor<VhdlTree> {

  /**
   * Null until the first scanTree call, so context() returns null when it is asked for before any
   * scan; each later scanTree replaces it, so one instance tracks one file at a time.
   */
  private FileScannerContext<VhdlTree> context;

  @Override
  public FileScannerContext<VhdlTree> context() {
    return context;
  }

  @Override
  public void scanTree(FileScannerContext<VhdlTree> context) {
    // Stored before the walk starts so that visit methods can reach the current file through
    // context() while its tree is visited; with the two lines swapped they would see the previous
    // file's context, or null on the first scan.
    this.context = context;
    // Only nodes reachable from this root tree are visited.
    context.tree().accept(this);
  }

  /**
   * Visits the direct children of the tree in source order.
   */
  protected void scanChildren(VhdlTree tree) {
    // The cast requires every tree handed here to be a TreeImpl; a leaf has no children, so the
    // branch ends at it.
    if (!((TreeImpl) tree).isLeaf()) {
      // Each child gets the same visitor instance, so state a subclass keeps in fields carries
      // across the whole walk, and every nesting level adds calls to the stack through accept and
      // the typed visit method.
      for (VhdlTree child : ((TreeImpl) tree).getChildren()) {
        child.accept(this);
      }
    }
  }

  /**
   * Counterpart of visitDeclaration; neither calls scanChildren, so overriding them adds work
   * around a declaration without changing which nodes are reached.
   */
  public void leaveDeclaration(DeclarationTree tree) {
    // nothing by default
  }

  /**
   * Like most of the methods below, the default body only descends; an override that records the
   * node and then calls super handles it before its descendants, while one that leaves out super
   * stops the walk here and none of its descendants are reached.
   */
  public void visitAccessTypeDefinition(AccessTypeDefinitionTree tree) {
    scanChildren(tree);
  }

  public void visitActualDesignator(ActualDesignatorTree tree) {
    scanChildren(tree);
  }

  public void visitActualPart(ActualPartTree tree) {
    scanChildren(tree);
  }

  public void visitAggregate(AggregateTree tree) {
    scanChildren(tree);
  }

  public void visitAliasDeclaration(AliasDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitAllocator(AllocatorTree tree) {
    scanChildren(tree);
  }

  public void visitArchitectureBody(ArchitectureBodyTree tree) {
    scanChildren(tree);
  }

  public void visitArchitectureDeclarativePart(ArchitectureDeclarativePartTree tree) {
    scanChildren(tree);
  }

  public void visitArchitectureStatementPart(ArchitectureStatementPartTree tree) {
    scanChildren(tree);
  }

  public void visitAssertion(AssertionTree tree) {
    scanChildren(tree);
  }

  public void visitAssertionStatement(AssertionStatementTree tree) {
    scanChildren(tree);
  }

  public void visitAssociationElement(AssociationElementTree tree) {
    scanChildren(tree);
  }

  public void visitAssociationList(AssociationListTree tree) {
    scanChildren(tree);
  }

  public void visitAttributeDeclaration(AttributeDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitAttributeName(AttributeNameTree tree) {
    scanChildren(tree);
  }

  public void visitAttributeSpecification(AttributeSpecificationTree tree) {
    scanChildren(tree);
  }

  public void visitBinaryExpression(BinaryExpressionTree tree) {
    scanChildren(tree);
  }

  public void visitBlockDeclarativePart(BlockDeclarativePartTree tree) {
    scanChildren(tree);
  }

  public void visitBlockStatement(BlockStatementTree tree) {
    scanChildren(tree);
  }

  public void visitBlockStatementPart(BlockStatementPartTree tree) {
    scanChildren(tree);
  }

  public void visitCaseGenerateStatement(CaseGenerateStatementTree tree) {
    scanChildren(tree);
  }

  public void visitCaseStatement(CaseStatementTree tree) {
    scanChildren(tree);
  }

  public void visitCaseStatementAlternative(CaseStatementAlternativeTree tree) {
    scanChildren(tree);
  }

  public void visitComponentDeclaration(ComponentDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitComponentInstantiationStatement(ComponentInstantiationStatementTree tree) {
    scanChildren(tree);
  }

  public void visitComponentSpecification(ComponentSpecificationTree tree) {
    scanChildren(tree);
  }

  public void visitConcurrentAssertionStatement(ConcurrentAssertionStatementTree tree) {
    scanChildren(tree);
  }

  public void visitConcurrentSignalAssignmentStatement(ConcurrentSignalAssignmentStatementTree tree) {
    scanChildren(tree);
  }

  public void visitConditionClause(ConditionClauseTree tree) {
    scanChildren(tree);
  }

  public void visitConditionalExpression(ConditionalExpressionTree tree) {
    scanChildren(tree);
  }

  public void visitConditionalSignalAssignment(ConditionalSignalAssignmentTree tree) {
    scanChildren(tree);
  }

  public void visitConditionalWaveformElement(ConditionalWaveformElementTree tree) {
    scanChildren(tree);
  }

  public void visitConditionalWaveforms(ConditionalWaveformsTree tree) {
    scanChildren(tree);
  }

  public void visitConfigurationDeclaration(ConfigurationDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitConstantDeclaration(ConstantDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitConstrainedArrayDefinition(ConstrainedArrayDefinitionTree tree) {
    scanChildren(tree);
  }

  public void visitContextDeclaration(ContextDeclarationTree tree) {
    scanChildren(tree);
  }

  /**
   * Unlike the typed methods this hook does not descend, so an override need not call super; the
   * declaration's children are reached by the typed visit that the class comment places between
   * this call and leaveDeclaration.
   */
  public void visitDeclaration(DeclarationTree tree) {
    // nothing by default
  }

  public void visitDelayMechanism(DelayMechanismTree tree) {
    scanChildren(tree);
  }

  public void visitDesignFile(DesignFileTree tree) {
    scanChildren(tree);
  }

  public void visitDesignUnit(DesignUnitTree tree) {
    scanChildren(tree);
  }

  public void visitDisconnectionSpecification(DisconnectionSpecificationTree tree) {
    scanChildren(tree);
  }

  public void visitElementAssociation(ElementAssociationTree tree) {
    scanChildren(tree);
  }

  public void visitElementDeclaration(ElementDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitElseGenerateStatement(ElseGenerateStatementTree tree) {
    scanChildren(tree);
  }

  public void visitElsifGenerateStatement(ElsifGenerateStatementTree tree) {
    scanChildren(tree);
  }

  public void visitElsifStatement(ElsifStatementTree tree) {
    scanChildren(tree);
  }

  public void visitEntity(EntityTree tree) {
    scanChildren(tree);
  }

  public void visitEntityDeclaration(EntityDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitEntityDeclarativePart(EntityDeclarativePartTree tree) {
    scanChildren(tree);
  }

  public void visitEntityHeader(EntityHeaderTree tree) {
    scanChildren(tree);
  }

  public void visitEntityInstantiation(EntityInstantiationTree tree) {
    scanChildren(tree);
  }

  public void visitEntityNameList(EntityNameListTree tree) {
    scanChildren(tree);
  }

  public void visitEntitySpecification(EntitySpecificationTree tree) {
    scanChildren(tree);
  }

  public void visitEntityStatementPart(EntityStatementPartTree tree) {
    scanChildren(tree);
  }

  public void visitEntityTag(EntityTagTree tree) {
    scanChildren(tree);
  }

  public void visitEnumerationLiteral(EnumerationLiteralTree tree) {
    scanChildren(tree);
  }

  public void visitEnumerationTypeDefinition(EnumerationTypeDefinitionTree tree) {
    scanChildren(tree);
  }

  public void visitExitStatement(ExitStatementTree tree) {
    scanChildren(tree);
  }

  public void visitExternalName(ExternalNameTree tree) {
    scanChildren(tree);
  }

  public void visitFactor(FactorTree tree) {
    scanChildren(tree);
  }

  public void visitFileDeclaration(FileDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitForGenerateStatement(ForGenerateStatementTree tree) {
    scanChildren(tree);
  }

  /**
   * One of three entries taking LoopStatementTree, with visitInfiniteLoopStatement and
   * visitWhileLoopStatement; the one a loop reaches is chosen by that node's accept, so a rule
   * meant for every loop overrides all three.
   */
  public void visitForLoopStatement(LoopStatementTree tree) {
    scanChildren(tree);
  }

  public void visitFullTypeDeclaration(FullTypeDeclarationTree tree) {
    scanChildren(tree);
  }

  /**
   * Receives SubprogramSpecificationFunctionTree; the procedure form goes to
   * visitProcedureSpecification, so a rule for both kinds of subprogram overrides the two.
   */
  public void visitFunctionSpecification(SubprogramSpecificationFunctionTree tree) {
    scanChildren(tree);
  }

  public void visitGenerateCaseStatement(GenerateCaseStatementTree tree) {
    scanChildren(tree);
  }

  public void visitGenerateStatementBody(GenerateStatementBodyTree tree) {
    scanChildren(tree);
  }

  public void visitGenerateStatementBodyBlock(GenerateStatementBodyBlockTree tree) {
    scanChildren(tree);
  }

  public void visitGenericClause(GenericClauseTree tree) {
    scanChildren(tree);
  }

  public void visitGenericMap(GenericMapTree tree) {
    scanChildren(tree);
  }

  public void visitGroupDeclaration(GroupDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitGroupTemplateDeclaration(GroupTemplateDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitIdentifier(IdentifierTree tree) {
    scanChildren(tree);
  }

  public void visitIdentifierColon(IdentifierColonTree tree) {
    scanChildren(tree);
  }

  public void visitIdentifierList(IdentifierListTree tree) {
    scanChildren(tree);
  }

  public void visitIfElsifCondition(IfElsifConditionTree tree) {
    scanChildren(tree);
  }

  public void visitIfGenerateStatement(IfGenerateStatementTree tree) {
    scanChildren(tree);
  }

  public void visitIfStatement(IfStatementTree tree) {
    scanChildren(tree);
  }

  public void visitIncompleteTypeDeclaration(IncompleteTypeDeclarationTree tree) {
    scanChildren(tree);
  }

  /**
   * Second LoopStatementTree entry; its default descends just like the other two, so the three
   * differ only in which override they reach.
   */
  public void visitInfiniteLoopStatement(LoopStatementTree tree) {
    scanChildren(tree);
  }

  public void visitInterfaceConstantDeclaration(InterfaceConstantDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitInterfaceFileDeclaration(InterfaceFileDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitInterfaceList(InterfaceListTree tree) {
    scanChildren(tree);
  }

  public void visitInterfacePackageDeclaration(InterfacePackageDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitInterfaceSignalDeclaration(InterfaceSignalDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitInterfaceSubprogramDeclaration(InterfaceSubprogramDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitInterfaceTypeDeclaration(InterfaceTypeDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitInterfaceVariableDeclaration(InterfaceVariableDeclarationTree tree) {
    scanChildren(tree);
  }

  /**
   * The default does not call scanChildren: it walks the token's trivia in order and calls
   * visitInternalSyntaxTrivia for each, so an override that skips super loses the trivia calls for
   * that token.
   */
  public void visitInternalSyntaxToken(VhdlInternalSyntaxToken token) {
    for (SyntaxTrivia trivia : token.trivias()) {
      visitInternalSyntaxTrivia(trivia);
    }
  }

  /**
   * Called once for each trivia of every token whose visitInternalSyntaxToken reaches the default
   * body; empty by default, so a visitor that does not override it ignores trivia.
   */
  public void visitInternalSyntaxTrivia(SyntaxTrivia trivia) {
    // nothing by default
  }

  public void visitIterationSchemeWhile(IterationSchemeWhileTree tree) {
    scanChildren(tree);
  }

  public void visitLibraryClause(LibraryClauseTree tree) {
    scanChildren(tree);
  }

  public void visitPackageBody(PackageBodyTree tree) {
    scanChildren(tree);
  }

  public void visitPackageDeclaration(PackageDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitParameterSpecification(ParameterSpecificationTree tree) {
    scanChildren(tree);
  }

  public void visitPortClause(PortClauseTree tree) {
    scanChildren(tree);
  }

  public void visitPortMap(PortMapTree tree) {
    scanChildren(tree);
  }

  public void visitPrivateVariableDeclaration(PrivateVariableDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitProcedureCall(ProcedureCallTree tree) {
    scanChildren(tree);
  }

  public void visitProcedureCallStatement(ProcedureCallStatementTree tree) {
    scanChildren(tree);
  }

  /**
   * Counterpart of visitFunctionSpecification, receiving SubprogramSpecificationProcedureTree.
   */
  public void visitProcedureSpecification(SubprogramSpecificationProcedureTree tree) {
    scanChildren(tree);
  }

  public void visitProcessDeclarativePart(ProcessDeclarativePartTree tree) {
    scanChildren(tree);
  }

  /**
   * Work placed after super here runs only once the whole subtree has been walked, so anything
   * other overrides gathered beneath the node is complete by then.
   */
  public void visitProcessStatement(ProcessStatementTree tree) {
    scanChildren(tree);
  }

  public void visitProcessStatementPart(ProcessStatementPartTree tree) {
    scanChildren(tree);
  }

  public void visitProtectedTypeBody(ProtectedTypeBodyTree tree) {
    scanChildren(tree);
  }

  public void visitProtectedTypeDeclaration(ProtectedTypeDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitProtectedTypeInstantiationDefinition(ProtectedTypeInstantiationDefinitionTree tree) {
    scanChildren(tree);
  }

  public void visitPslBracedSere(PslBracedSereTree tree) {
    scanChildren(tree);
  }

  public void visitPslClockDeclaration(PslClockDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitPslDirective(PslDirectiveTree tree) {
    scanChildren(tree);
  }

  public void visitPslInfix(PslInfixTree tree) {
    scanChildren(tree);
  }

  public void visitPslInherit(PslInheritTree tree) {
    scanChildren(tree);
  }

  public void visitPslParenthesized(PslParenthesizedTree tree) {
    scanChildren(tree);
  }

  public void visitPslProperty(PslPropertyTree tree) {
    scanChildren(tree);
  }

  public void visitPslPropertyDeclaration(PslPropertyDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitPslRepeat(PslRepeatTree tree) {
    scanChildren(tree);
  }

  public void visitPslRepeatedExpression(PslRepeatedExpressionTree tree) {
    scanChildren(tree);
  }

  public void visitPslReplicator(PslReplicatorTree tree) {
    scanChildren(tree);
  }

  public void visitPslSequenceDeclaration(PslSequenceDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitPslSere(PslSereTree tree) {
    scanChildren(tree);
  }

  public void visitPslTemporal(PslTemporalTree tree) {
    scanChildren(tree);
  }

  public void visitPslVerificationUnit(PslVerificationUnitTree tree) {
    scanChildren(tree);
  }

  public void visitRecordTypeDefinition(RecordTypeDefinitionTree tree) {
    scanChildren(tree);
  }

  public void visitSecondaryUnitDeclaration(SecondaryUnitDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitSelectedExpression(SelectedExpressionTree tree) {
    scanChildren(tree);
  }

  public void visitSelectedForceSignalAssignment(SelectedForceSignalAssignmentTree tree) {
    scanChildren(tree);
  }

  public void visitSelectedName(SelectedNameTree tree) {
    scanChildren(tree);
  }

  public void visitSelectedNameCommaSeparatedList(SelectedNameCommaSeparatedListTree tree) {
    scanChildren(tree);
  }

  public void visitSelectedVariableAssignment(SelectedVariableAssignmentTree tree) {
    scanChildren(tree);
  }

  public void visitSelectedWaveform(SelectedWaveformTree tree) {
    scanChildren(tree);
  }

  public void visitSelectedWaveformSignalAssignment(SelectedWaveformSignalAssignmentTree tree) {
    scanChildren(tree);
  }

  public void visitSensitivityClause(SensitivityClauseTree tree) {
    scanChildren(tree);
  }

  public void visitSensitivityList(SensitivityListTree tree) {
    scanChildren(tree);
  }

  public void visitSequenceOfStatements(SequenceOfStatementsTree tree) {
    scanChildren(tree);
  }

  public void visitSequentialBlockStatement(SequentialBlockStatementTree tree) {
    scanChildren(tree);
  }

  public void visitShiftExpression(ShiftExpressionTree tree) {
    scanChildren(tree);
  }

  public void visitSignalDeclaration(SignalDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitSignature(SignatureTree tree) {
    scanChildren(tree);
  }

  public void visitSimpleExpression(SimpleExpressionTree tree) {
    scanChildren(tree);
  }

  public void visitSimpleForceSignalAssignmentStatement(SimpleForceSignalAssignmentStatementTree tree) {
    scanChildren(tree);
  }

  public void visitSimpleName(SimpleNameTree tree) {
    scanChildren(tree);
  }

  public void visitSimpleReleaseSignalAssignmentStatement(SimpleReleaseSignalAssignmentStatementTree tree) {
    scanChildren(tree);
  }

  public void visitSimpleWaveformSignalAssignmentStatement(SimpleWaveformSignalAssignmentStatementTree tree) {
    scanChildren(tree);
  }

  public void visitSliceName(SliceNameTree tree) {
    scanChildren(tree);
  }

  public void visitSubprogramBody(SubprogramBodyTree tree) {
    scanChildren(tree);
  }

  public void visitSubprogramDeclaration(SubprogramDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitSubprogramHeader(SubprogramHeaderTree tree) {
    scanChildren(tree);
  }

  public void visitSubprogramInstantiationDeclaration(SubprogramInstantiationDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitSubtypeDeclaration(SubtypeDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitSubtypeIndication(SubtypeIndicationTree tree) {
    scanChildren(tree);
  }

  public void visitSuffix(SuffixTree tree) {
    scanChildren(tree);
  }

  public void visitTarget(TargetTree tree) {
    scanChildren(tree);
  }

  public void visitTimeoutClause(TimeoutClauseTree tree) {
    scanChildren(tree);
  }

  public void visitUnconstrainedArrayDefinition(UnconstrainedArrayDefinitionTree tree) {
    scanChildren(tree);
  }

  public void visitUnitsDeclaration(UnitsDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitUseClause(UseClauseTree tree) {
    scanChildren(tree);
  }

  public void visitVariableAssignmentStatement(VariableAssignmentStatementTree tree) {
    scanChildren(tree);
  }

  public void visitVariableDeclaration(VariableDeclarationTree tree) {
    scanChildren(tree);
  }

  public void visitWaitStatement(WaitStatementTree tree) {
    scanChildren(tree);
  }

  public void visitWaveform(WaveformTree tree) {
    scanChildren(tree);
  }

  public void visitWaveformElement(WaveformElementTree tree) {
    scanChildren(tree);
  }

  /**
   * Third LoopStatementTree entry, after visitForLoopStatement and visitInfiniteLoopStatement.
   */
  public void visitWhileLoopStatement(LoopStatementTree tree) {
    scanChildren(tree);
  }
}
