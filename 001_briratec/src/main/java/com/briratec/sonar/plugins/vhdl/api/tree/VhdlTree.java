/*
 * Defines the shared contract for nodes of a VHDL syntax tree built on the linty Tree type. That
 * contract covers kind tests, visitor dispatch, upward navigation through parent and ancestors,
 * downward collection of children by kind, and access to tokens. The nested Kind enum links these
 * together: each constant is an SSLR grammar-rule key that also records the VhdlTree subtype its
 * nodes are registered with. A Set of kinds produced by Kind.subkindsOf fits the Set-taking
 * overloads of isOneOf and allChildren directly. The only state held here is the one class
 * reference stored in each enum constant.
 */
package com.briratec.sonar.plugins.vhdl.api.tree;

import com.briratec.sonar.plugins.linty.language.trees.Tree;
import com.briratec.sonar.plugins.vhdl.parser.AccessTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.ActualDesignatorTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ActualPartTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.AggregateTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.AliasDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.AllocatorTree;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureDeclarativePartTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureStatementPartTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.AssertionStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.AssertionTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.AssociationElementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.AssociationListTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.AttributeDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.AttributeNameTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.AttributeSpecificationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.BinaryExpressionTree;
import com.briratec.sonar.plugins.vhdl.parser.BindingIndicationTree;
import com.briratec.sonar.plugins.vhdl.parser.BlockConfigurationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.BlockDeclarativePartTree;
import com.briratec.sonar.plugins.vhdl.parser.BlockHeaderTree;
import com.briratec.sonar.plugins.vhdl.parser.BlockStatementPartTree;
import com.briratec.sonar.plugins.vhdl.parser.BlockStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.CaseGenerateStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.CaseStatementAlternativeTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.CaseStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ChoicesTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ComponentConfigurationTree;
import com.briratec.sonar.plugins.vhdl.parser.ComponentDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ComponentInstantiationStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ComponentInstantiationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ComponentSpecificationTree;
import com.briratec.sonar.plugins.vhdl.parser.ConcurrentAssertionStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ConcurrentSignalAssignmentStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ConditionClauseTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ConditionalExpressionTree;
import com.briratec.sonar.plugins.vhdl.parser.ConditionalSignalAssignmentTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ConditionalWaveformElementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ConditionalWaveformsTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ConfigurationDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ConfigurationDeclarativeItemTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ConfigurationInstantiationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ConfigurationItemTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ConfigurationSpecificationTree;
import com.briratec.sonar.plugins.vhdl.parser.ConstantDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ConstrainedArrayDefinitionTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ContextClauseTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ContextDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.DelayMechanismTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.DesignUnitTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.DisconnectionSpecificationTree;
import com.briratec.sonar.plugins.vhdl.parser.ElementAssociationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ElementDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ElseGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ElsifGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ElsifStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarativePartTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.EntityDesignatorTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.EntityHeaderTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.EntityInstantiationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.EntityNameListTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.EntitySpecificationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.EntityStatementPartTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.EntityTagTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.EntityTree;
import com.briratec.sonar.plugins.vhdl.parser.EnumerationLiteralTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.EnumerationTypeDefinitionTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ExitStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ExternalNameTree;
import com.briratec.sonar.plugins.vhdl.parser.FactorTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.FileDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.FileOpenInformationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.FileTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.FloatingPointTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.ForGenerateStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ForceModeTree;
import com.briratec.sonar.plugins.vhdl.parser.FormalPartTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.FullTypeDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.FunctionCallTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.GenerateCaseStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.GenerateStatementBodyBlockTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.GenerateStatementBodyTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.GenerationSchemeCaseTree;
import com.briratec.sonar.plugins.vhdl.parser.GenerationSchemeForTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.GenericClauseTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.GenericMapTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.GroupDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.GroupTemplateDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierColonTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierListTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.IfElsifConditionTree;
import com.briratec.sonar.plugins.vhdl.parser.IfGenerateStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.IfStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.IncompleteTypeDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.IncompleteTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.IndexConstraintTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.IndexSubtypeDefinitionTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.IndexedNameExpressionsTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.IndexedNameTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.InertialActualTree;
import com.briratec.sonar.plugins.vhdl.parser.IntegerTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceConstantDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceFileDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceListTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.InterfacePackageDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceSignalDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceSubprogramDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceTypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.InterfaceVariableDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.IterationSchemeForTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.IterationSchemeWhileTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.LibraryClauseTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.LoopStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ModeViewDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ModeViewElementTree;
import com.briratec.sonar.plugins.vhdl.parser.ModeViewIndicationTree;
import com.briratec.sonar.plugins.vhdl.parser.NextStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.NullStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.NumericLiteralTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.OpenConstraintTree;
import com.briratec.sonar.plugins.vhdl.parser.OptionsTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.PackageBodyTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.PackageDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ParameterSpecificationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.PhysicalLiteralTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.PhysicalTypeDefinitionTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.PortClauseTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.PortMapTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.PrimaryExpressionTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.PrivateVariableDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcedureCallStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ProcedureCallTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ProcessDeclarativePartTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementPartTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ProtectedTypeBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.ProtectedTypeDefinitionTree;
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
import com.briratec.sonar.plugins.vhdl.parser.PslVunitBindingTree;
import com.briratec.sonar.plugins.vhdl.parser.QualifiedExpressionAggregateTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.QualifiedExpressionExpressionTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.RangeConstraintTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.RangeWithDirectionTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.RecordTypeDefinitionTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.RelationExpressionTree;
import com.briratec.sonar.plugins.vhdl.parser.RelationExpressionTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ReportStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.ReturnStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SecondaryUnitDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SelectedExpressionTree;
import com.briratec.sonar.plugins.vhdl.parser.SelectedForceSignalAssignmentTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SelectedNameCommaSeparatedListTree;
import com.briratec.sonar.plugins.vhdl.parser.SelectedNameTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SelectedVariableAssignmentTree;
import com.briratec.sonar.plugins.vhdl.parser.SelectedWaveformSignalAssignmentTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SelectedWaveformTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SensitivityClauseTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SensitivityListTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SequenceOfStatementsTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SequentialBlockStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ShiftExpressionTree;
import com.briratec.sonar.plugins.vhdl.parser.ShiftExpressionTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SignalDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SignatureTree;
import com.briratec.sonar.plugins.vhdl.parser.SimpleExpressionTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SimpleForceSignalAssignmentStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SimpleNameTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SimpleReleaseSignalAssignmentStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SimpleWaveformSignalAssignmentStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SliceNameTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramBodyTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramHeaderTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramInstantiationDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationFunctionTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationProcedureTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeIndicationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.SuffixTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.TargetTree;
import com.briratec.sonar.plugins.vhdl.parser.TimeoutClauseTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.UnconstrainedArrayDefinitionTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.UnitsDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.UseClauseTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.VariableAssignmentStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.VariableDeclarationTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.WaitStatementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.WaveformElementTreeImpl;
import com.briratec.sonar.plugins.vhdl.parser.WaveformTreeImpl;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;
import org.sonar.sslr.grammar.GrammarRuleKey;

/**
 * Extends Tree, so any VhdlTree can be passed wherever the linty Tree type is accepted. The
 * methods below add VHDL kinds and navigation on top of that base type.
 */
public interface VhdlTree extends Tree {

  /**
   * Tests a single kind. Several Kind constants share one Java type, such as AND and OR both
   * registering BinaryExpressionTree, so a type check alone cannot replace this call when the
   * exact operator matters.
   */
  boolean is(VhdlTree.Kind kind);

  /**
   * Varargs form for kinds listed inline at the call site. The Set overload below suits a group of
   * kinds computed once, for example by Kind.subkindsOf.
   */
  boolean isOneOf(VhdlTree.Kind... kinds);

  /**
   * Accepts the Set that Kind.subkindsOf returns as is, so a group of kinds can be built once and
   * reused across many calls.
   */
  boolean isOneOf(Set<VhdlTree.Kind> kinds);

  /**
   * Entry point for double dispatch: the node hands itself to the DoubleDispatchVisitor of this
   * package. The return type is void, so whatever a visit computes has to be kept in the visitor's
   * own state.
   */
  void accept(DoubleDispatchVisitor visitor);

  @Nullable
  VhdlTree parent();

  /**
   * Boolean form of the upward lookup keyed by one kind. When the matching node itself is needed,
   * ancestor below already answers both questions, since a null from it means no match.
   */
  boolean hasAncestor(VhdlTree.Kind kind);

  @Nullable
  VhdlTree ancestor(VhdlTree.Kind kind);

  List<VhdlTree> allChildren(VhdlTree.Kind kind);

  /**
   * Set form of the collection, matching the Set that Kind.subkindsOf returns. For example,
   * subkindsOf(ShiftExpressionTree.class) yields a set holding SLL, SRL, SLA, SRA, ROL and ROR,
   * plus any other kinds whose registered types extend that interface, and that set can be passed
   * here unchanged.
   */
  List<VhdlTree> allChildren(Set<VhdlTree.Kind> kinds);

  /**
   * Adds a second Set, excludedKinds, beside the kinds to collect. Both parameters use the same
   * Kind type, so a set from subkindsOf fits either position.
   */
  List<VhdlTree> allChildren(Set<VhdlTree.Kind> kinds, Set<VhdlTree.Kind> excludedKinds);

  @Nullable
  VhdlSyntaxToken firstToken();

  @Nullable
  VhdlSyntaxToken lastToken();

  @Nullable
  List<VhdlSyntaxToken> allTokens();

  @Nullable
  String doxygenComments();

  String toStringWithWhitespaceBetweenEachTree();

  /**
   * Returns the node's Kind. Calling getAssociatedInterface on that value gives the VhdlTree
   * subtype registered for the kind in the enum below, which ties a kind check to the type a
   * caller can cast to.
   */
  VhdlTree.Kind kind();

  /**
   * Each constant also serves as an SSLR GrammarRuleKey, so the same value can key a grammar rule
   * and tag the tree node built for it. EnumSet and EnumMap iterate in declaration order, so
   * inserting a constant in the middle changes the iteration order of any set built from these
   * values, including the stream inside subkindsOf.
   */
  enum Kind implements GrammarRuleKey {
    /**
     * Blank lines group the constants into related grammar areas, but the grouping is only visual.
     * subkindsOf and EnumSet see nothing except declaration order and the registered type.
     */
    SELECTED_NAME_COMMA_SEPARATED_LIST(SelectedNameCommaSeparatedListTree.class),
    USE_CLAUSE(UseClauseTreeImpl.class),
    /**
     * TOKEN and TRIVIA register VhdlSyntaxToken and SyntaxTrivia from this package. The
     * constructor's Class<? extends VhdlTree> parameter means both must themselves be VhdlTree
     * types, so tokens and trivia carry a Kind like any other node.
     */
    TOKEN(VhdlSyntaxToken.class),
    TRIVIA(SyntaxTrivia.class),
    IDENTIFIER(IdentifierTreeImpl.class),
    SUFFIX(SuffixTreeImpl.class),
    SELECTED_NAME(SelectedNameTreeImpl.class),
    ENTITY_DECLARATION(EntityDeclarationTreeImpl.class),

    ENTITY_HEADER(EntityHeaderTreeImpl.class),
    ENTITY_DECLARATIVE_PART(EntityDeclarativePartTreeImpl.class),
    ENTITY_STATEMENT_PART(EntityStatementPartTreeImpl.class),
    ARCHITECTURE_BODY(ArchitectureBodyTreeImpl.class),
    ARCHITECTURE_DECLARATIVE_PART(ArchitectureDeclarativePartTreeImpl.class),
    ARCHITECTURE_STATEMENT_PART(ArchitectureStatementPartTreeImpl.class),
    PROCESS_STATEMENT(ProcessStatementTreeImpl.class),
    PROCESS_DECLARATIVE_PART(ProcessDeclarativePartTreeImpl.class),
    PROCESS_STATEMENT_PART(ProcessStatementPartTreeImpl.class),
    IDENTIFIER_LIST(IdentifierListTreeImpl.class),
    SUBTYPE_INDICATION(SubtypeIndicationTreeImpl.class),

    VARIABLE_DECLARATION(VariableDeclarationTreeImpl.class),
    WAIT_STATEMENT(WaitStatementTreeImpl.class),

    PROCEDURE_CALL_STATEMENT(ProcedureCallStatementTreeImpl.class),
    PROCEDURE_CALL(ProcedureCallTreeImpl.class),
    ASSOCIATION_LIST(AssociationListTreeImpl.class),
    ASSOCIATION_ELEMENT(AssociationElementTreeImpl.class),
    ACTUAL_DESIGNATOR(ActualDesignatorTreeImpl.class),

    CONFIGURATION_DECLARATION(ConfigurationDeclarationTreeImpl.class),
    CONFIGURATION_DECLARATIVE_ITEM(ConfigurationDeclarativeItemTreeImpl.class),
    BLOCK_CONFIGURATION(BlockConfigurationTreeImpl.class),
    CONFIGURATION_ITEM(ConfigurationItemTreeImpl.class),

    DESIGN_FILE(DesignFileTreeImpl.class),
    DESIGN_UNIT(DesignUnitTreeImpl.class),
    CONTEXT_CLAUSE(ContextClauseTreeImpl.class),
    LIBRARY_CLAUSE(LibraryClauseTreeImpl.class),
    PACKAGE_DECLARATION(PackageDeclarationTreeImpl.class),
    PACKAGE_BODY(PackageBodyTreeImpl.class),

    /**
     * Each of these expression kinds registers its own Impl class, unlike the operator kinds
     * below, which share interface types across many constants.
     */
    SIMPLE_EXPRESSION(SimpleExpressionTreeImpl.class),
    SHIFT_EXPRESSION(ShiftExpressionTreeImpl.class),
    RELATION_EXPRESSION(RelationExpressionTreeImpl.class),
    FACTOR(FactorTreeImpl.class),

    VARIABLE_ASSIGNMENT_STATEMENT(VariableAssignmentStatementTreeImpl.class),

    /**
     * These six constants and the arithmetic group further down, PLUS through DTAR, all register
     * BinaryExpressionTree. The Java type therefore cannot tell them apart; only the Kind value
     * identifies the operator. subkindsOf(BinaryExpressionTree.class) returns at least all 14 of
     * them.
     */
    AND(BinaryExpressionTree.class),
    OR(BinaryExpressionTree.class),
    NOR(BinaryExpressionTree.class),
    NAND(BinaryExpressionTree.class),
    XOR(BinaryExpressionTree.class),
    XNOR(BinaryExpressionTree.class),

    /**
     * Relational operators share RelationExpressionTree, while RELATION_EXPRESSION above registers
     * the separate class RelationExpressionTreeImpl. A subkindsOf query on one of these two types
     * includes the other's kinds only if one is assignable to the other.
     */
    EQUAL(RelationExpressionTree.class),
    NOTEQ(RelationExpressionTree.class),
    LT(RelationExpressionTree.class),
    LE(RelationExpressionTree.class),
    GT(RelationExpressionTree.class),
    GE(RelationExpressionTree.class),

    /**
     * The six MTCH constants also register RelationExpressionTree. As a result,
     * subkindsOf(RelationExpressionTree.class) returns them together with EQUAL through GE, which
     * is at least 12 kinds.
     */
    MTCHEQUAL(RelationExpressionTree.class),
    MTCHNOTEQ(RelationExpressionTree.class),
    MTCHLT(RelationExpressionTree.class),
    MTCHLE(RelationExpressionTree.class),
    MTCHGT(RelationExpressionTree.class),
    MTCHGE(RelationExpressionTree.class),

    /**
     * Shift operators share ShiftExpressionTree, which is a different class from the
     * ShiftExpressionTreeImpl registered for SHIFT_EXPRESSION. The same assignability rule as for
     * the relation kinds decides whether one subkindsOf query covers both.
     */
    SLL(ShiftExpressionTree.class),
    SRL(ShiftExpressionTree.class),
    SLA(ShiftExpressionTree.class),
    SRA(ShiftExpressionTree.class),
    ROL(ShiftExpressionTree.class),
    ROR(ShiftExpressionTree.class),

    /**
     * These arithmetic kinds continue the BinaryExpressionTree group that starts at AND, so
     * queries by that interface treat them and the logical operators as one set.
     */
    PLUS(BinaryExpressionTree.class),
    MINUS(BinaryExpressionTree.class),
    CONCA(BinaryExpressionTree.class),
    STAR(BinaryExpressionTree.class),
    DIV(BinaryExpressionTree.class),

    MOD(BinaryExpressionTree.class),
    REM(BinaryExpressionTree.class),
    DTAR(BinaryExpressionTree.class),

    SIGNAL_DECLARATION(SignalDeclarationTreeImpl.class),

    INTERFACE_VARIABLE_DECLARATION(InterfaceVariableDeclarationTreeImpl.class),
    INTERFACE_LIST(InterfaceListTreeImpl.class),
    PORT_CLAUSE(PortClauseTreeImpl.class),
    GENERIC_CLAUSE(GenericClauseTreeImpl.class),
    FUNCTION_CALL(FunctionCallTreeImpl.class),

    SEQUENCE_OF_STATEMENTS(SequenceOfStatementsTreeImpl.class),
    CHOICES(ChoicesTreeImpl.class),
    CASE_STATEMENT(CaseStatementTreeImpl.class),
    CASE_STATEMENT_ALTERNATIVE(CaseStatementAlternativeTreeImpl.class),

    ENUMERATION_TYPE_DEFINITION(EnumerationTypeDefinitionTreeImpl.class),
    ENUMERATION_LITERAL(EnumerationLiteralTreeImpl.class),
    INCOMPLETE_TYPE_DECLARATION(IncompleteTypeDeclarationTreeImpl.class),
    FULL_TYPE_DECLARATION(FullTypeDeclarationTreeImpl.class),

    ELSIF_STATEMENT(ElsifStatementTreeImpl.class),
    IF_STATEMENT(IfStatementTreeImpl.class),

    RANGE_WITH_DIRECTION(RangeWithDirectionTreeImpl.class),
    INDEX_CONSTRAINT(IndexConstraintTreeImpl.class),
    PRIMARY_EXPRESSION(PrimaryExpressionTreeImpl.class),

    WAVEFORM_ELEMENT(WaveformElementTreeImpl.class),
    WAVEFORM(WaveformTreeImpl.class),
    DELAY_MECHANISM(DelayMechanismTreeImpl.class),

    SIMPLE_FORCE_SIGNAL_ASSIGNMENT_STATEMENT(SimpleForceSignalAssignmentStatementTreeImpl.class),
    SIMPLE_RELEASE_SIGNAL_ASSIGNMENT_STATEMENT(SimpleReleaseSignalAssignmentStatementTreeImpl.class),
    SIMPLE_WAVEFORM_SIGNAL_ASSIGNMENT_STATEMENT(SimpleWaveformSignalAssignmentStatementTreeImpl.class),
    NULL_STATEMENT(NullStatementTreeImpl.class),
    OPTIONS(OptionsTreeImpl.class),
    CONDITIONAL_WAVEFORMS_ELEMENT(ConditionalWaveformElementTreeImpl.class),
    CONDITIONAL_WAVEFORMS(ConditionalWaveformsTreeImpl.class),
    CONCURRENT_SIGNAL_ASSIGNMENT_STATEMENT(ConcurrentSignalAssignmentStatementTreeImpl.class),
    CONDITIONAL_SIGNAL_ASSIGNMENT(ConditionalSignalAssignmentTreeImpl.class),

    AGGREGATE(AggregateTreeImpl.class),
    ELEMENT_ASSOCIATION(ElementAssociationTreeImpl.class),

    ASSERTION_STATEMENT(AssertionStatementTreeImpl.class),
    ASSERTION(AssertionTreeImpl.class),

    CONCURRENT_ASSERTION_STATEMENT(ConcurrentAssertionStatementTreeImpl.class),

    SIMPLE_NAME(SimpleNameTreeImpl.class),
    ATTRIBUTE_NAME(AttributeNameTreeImpl.class),
    ACTUAL_PART(ActualPartTreeImpl.class),
    INDEXED_NAME(IndexedNameTreeImpl.class),
    SLICE_NAME(SliceNameTreeImpl.class),

    SUBPROGRAM_SPECIFICATION_FUNCTION(SubprogramSpecificationFunctionTreeImpl.class),
    SUBPROGRAM_SPECIFICATION_PROCEDURE(SubprogramSpecificationProcedureTreeImpl.class),
    SUBPROGRAM_BODY(SubprogramBodyTreeImpl.class),
    RETURN_STATEMENT(ReturnStatementTreeImpl.class),

    CONSTANT_DECLARATION(ConstantDeclarationTreeImpl.class),

    ATTRIBUTE_DECLARATION(AttributeDeclarationTreeImpl.class),
    COMPONENT_DECLARATION(ComponentDeclarationTreeImpl.class),
    SUBTYPE_DECLARATION(SubtypeDeclarationTreeImpl.class),
    GENERIC_MAP_ASPECT(GenericMapTreeImpl.class),
    /**
     * Each of the three instantiated-unit kinds registers a class used by no other constant. A
     * query by one of these classes therefore picks out a single kind, plus any kinds registered
     * with its subtypes.
     */
    INSTANTIATED_UNIT_ENTITY(EntityInstantiationTreeImpl.class),
    INSTANTIATED_UNIT_CONFIGURATION(ConfigurationInstantiationTreeImpl.class),
    INSTANTIATED_UNIT_COMPONENT(ComponentInstantiationTreeImpl.class),
    PORT_MAP_ASPECT(PortMapTreeImpl.class),
    COMPONENT_INSTANTIATION_STATEMENT(ComponentInstantiationStatementTreeImpl.class),
    FORMAL_PART(FormalPartTreeImpl.class),
    INDEX_SUBTYPE_DEFINITION(IndexSubtypeDefinitionTreeImpl.class),
    UNCONSTRAINED_ARRAY_DEFINITION(UnconstrainedArrayDefinitionTreeImpl.class),
    CONSTRAINED_ARRAY_DEFINITION(ConstrainedArrayDefinitionTreeImpl.class),
    PARAMETER_SPECIFICATION(ParameterSpecificationTreeImpl.class),

    GENERATION_SCHEME_FOR(GenerationSchemeForTreeImpl.class),
    CASE_GENERATE_STATEMENT(CaseGenerateStatementTreeImpl.class),
    FOR_GENERATE_STATEMENT(ForGenerateStatementTreeImpl.class),
    /**
     * The else, elsif and if generate kinds register types without the Impl suffix, unlike the
     * case and for generate kinds above. Since subkindsOf matches by assignability, a query by an
     * Impl class catches only the kinds registered with that class or its subtypes.
     */
    ELSE_GENERATE_STATEMENT(ElseGenerateStatementTree.class),
    ELSIF_GENERATE_STATEMENT(ElsifGenerateStatementTree.class),
    IF_GENERATE_STATEMENT(IfGenerateStatementTree.class),
    GENERATE_STATEMENT_BODY(GenerateStatementBodyTreeImpl.class),
    GENERATE_STATEMENT_BODY_BLOCK(GenerateStatementBodyBlockTreeImpl.class),

    ENTITY_TAG(EntityTagTreeImpl.class),
    ENTITY_DESIGNATOR(EntityDesignatorTreeImpl.class),
    ENTITY_NAME_LIST(EntityNameListTreeImpl.class),
    ENTITY_SPECIFICATION(EntitySpecificationTreeImpl.class),

    ATTRIBUTE_SPECIFICATION(AttributeSpecificationTreeImpl.class),
    ELEMENT_DECLARATION(ElementDeclarationTreeImpl.class),

    RECORD_TYPE_DEFINITION(RecordTypeDefinitionTreeImpl.class),
    ALIAS_DECLARATION(AliasDeclarationTreeImpl.class),
    FILE_OPEN_INFORMATION(FileOpenInformationTreeImpl.class),
    FILE_DECLARATION(FileDeclarationTreeImpl.class),
    PHYSICAL_LITERAL(PhysicalLiteralTreeImpl.class),
    SECONDARY_UNIT_DECLARATION(SecondaryUnitDeclarationTreeImpl.class),
    PHYSICAL_TYPE_DEFINITION(PhysicalTypeDefinitionTreeImpl.class),
    RANGE_CONSTRAINT(RangeConstraintTreeImpl.class),
    NUMERIC_LITERAL(NumericLiteralTreeImpl.class),

    INTERFACE_CONSTANT_DECLARATION(InterfaceConstantDeclarationTreeImpl.class),
    INTERFACE_FILE_DECLARATION(InterfaceFileDeclarationTreeImpl.class),

    SUBPROGRAM_DECLARATION(SubprogramDeclarationTreeImpl.class),
    LOOP_STATEMENT(LoopStatementTreeImpl.class),
    ITERATION_SCHEME_WHILE(IterationSchemeWhileTreeImpl.class),
    ITERATION_SCHEME_FOR(IterationSchemeForTreeImpl.class),

    QUALIFIED_EXPRESSION_AGGREGATE(QualifiedExpressionAggregateTreeImpl.class),
    QUALIFIED_EXPRESSION_EXPRESSION(QualifiedExpressionExpressionTreeImpl.class),

    SELECTED_WAVEFORM(SelectedWaveformTreeImpl.class),
    SELECTED_WAVEFORM_SIGNAL_ASSIGNMENT(SelectedWaveformSignalAssignmentTreeImpl.class),
    SELECTED_FORCE_SIGNAL_ASSIGNMENT(SelectedForceSignalAssignmentTreeImpl.class),
    EXIT_STATEMENT(ExitStatementTreeImpl.class),
    REPORT_STATEMENT(ReportStatementTreeImpl.class),

    SENSITIVITY_LIST(SensitivityListTreeImpl.class),
    INDEXED_NAME_EXPRESSIONS(IndexedNameExpressionsTreeImpl.class),
    CONDITION_CLAUSE(ConditionClauseTreeImpl.class),
    SENSITIVITY_CLAUSE(SensitivityClauseTreeImpl.class),
    TIMEOUT_CLAUSE(TimeoutClauseTreeImpl.class),

    IF_ELSIF_CONDITION(IfElsifConditionTree.class),
    UNITS_DECL(UnitsDeclarationTree.class),
    CONFIGURATION_SPECIFICATION(ConfigurationSpecificationTree.class),
    INTERFACE_SIGNAL_DECLARATION(InterfaceSignalDeclarationTree.class),
    FILE_TYPE_DEFINITION(FileTypeDefinitionTree.class),

    FORCE_MODE(ForceModeTree.class),
    ACCESS_TYPE_DEFINITION(AccessTypeDefinitionTree.class),
    ALLOCATOR(AllocatorTree.class),
    NEXT_STATEMENT(NextStatementTree.class),
    ENTITY_ASPECT(EntityTree.class),
    TARGET(TargetTree.class),

    BLOCK_DECLARATIVE_PART(BlockDeclarativePartTree.class),
    BLOCK_STATEMENT_PART(BlockStatementPartTree.class),
    BLOCK_HEADER(BlockHeaderTree.class),
    BLOCK_STATEMENT(BlockStatementTree.class),
    PROTECTED_TYPE_DEFINITION(ProtectedTypeDefinitionTree.class),
    PROTECTED_TYPE_BODY(ProtectedTypeBodyTree.class),
    INTERFACE_PACKAGE_DECLARATION(InterfacePackageDeclarationTree.class),
    OPEN_CONSTRAINT(OpenConstraintTree.class),
    SIGNATURE(SignatureTree.class),
    EXTERNAL_NAME(ExternalNameTree.class),
    SUBPROGRAM_INSTANTIATION_DECLARATION(SubprogramInstantiationDeclarationTree.class),
    DISCONNECTION_SPECIFICATION(DisconnectionSpecificationTree.class),
    GROUP_TEMPLATE_DECLARATION(GroupTemplateDeclarationTree.class),
    GROUP_DECLARATION(GroupDeclarationTree.class),
    BINDING_INDICATION(BindingIndicationTree.class),
    COMPONENT_CONFIGURATION(ComponentConfigurationTree.class),
    COMPONENT_SPECIFICATION(ComponentSpecificationTree.class),
    CONTEXT_DECLARATION(ContextDeclarationTree.class),
    GENERATION_SCHEME_CASE(GenerationSchemeCaseTree.class),
    GENERATE_CASE_STATEMENT(GenerateCaseStatementTree.class),
    IDENTIFIER_COLON(IdentifierColonTree.class),
    INTEGER_TYPE_DEFINITION(IntegerTypeDefinitionTree.class),
    FLOATING_TYPE_DEFINITION(FloatingPointTypeDefinitionTree.class),
    INCOMPLETE_TYPE_DEFINITION(IncompleteTypeDefinitionTree.class),
    INTERFACE_TYPE_DECLARATION(InterfaceTypeDeclarationTree.class),
    MODE_VIEW_INDICATION(ModeViewIndicationTree.class),
    MODE_VIEW_ELEMENT(ModeViewElementTree.class),
    MODE_VIEW_DECLARATION(ModeViewDeclarationTree.class),
    SUBPROGRAM_HEADER(SubprogramHeaderTree.class),
    INTERFACE_SUBPROGRAM_DECLARATION(InterfaceSubprogramDeclarationTree.class),
    PROTECTED_TYPE_INSTANTIATION_DEFINITION(ProtectedTypeInstantiationDefinitionTree.class),
    PRIVATE_VARIABLE_DECLARATION(PrivateVariableDeclarationTree.class),
    SEQUENTIAL_BLOCK_STATEMENT(SequentialBlockStatementTree.class),
    SELECTED_EXPRESSION(SelectedExpressionTree.class),
    SELECTED_VARIABLE_ASSIGNMENT(SelectedVariableAssignmentTree.class),
    CONDITIONAL_EXPRESSION(ConditionalExpressionTree.class),
    INERTIAL_ACTUAL(InertialActualTree.class),

    /**
     * The PSL kinds at the end are ordinary constants of the same enum. They therefore appear in
     * subkindsOf(VhdlTree.class) and in any EnumSet alongside the other kinds.
     */
    PSL_PROPERTY_DECLARATION(PslPropertyDeclarationTree.class),
    PSL_SEQUENCE_DECLARATION(PslSequenceDeclarationTree.class),
    PSL_CLOCK_DECLARATION(PslClockDeclarationTree.class),
    PSL_DIRECTIVE(PslDirectiveTree.class),
    PSL_VERIFICATION_UNIT(PslVerificationUnitTree.class),
    PSL_VUNIT_BINDING(PslVunitBindingTree.class),
    PSL_INHERIT(PslInheritTree.class),
    PSL_PROPERTY(PslPropertyTree.class),
    PSL_TEMPORAL(PslTemporalTree.class),
    PSL_REPLICATOR(PslReplicatorTree.class),
    PSL_INFIX(PslInfixTree.class),
    PSL_SERE(PslSereTree.class),
    PSL_REPEAT(PslRepeatTree.class),
    PSL_BRACED_SERE(PslBracedSereTree.class),
    PSL_PARENTHESIZED(PslParenthesizedTree.class),
    PSL_REPEATED_EXPRESSION(PslRepeatedExpressionTree.class),
    /**
     * The lone semicolon ends the constant list. It is required because a field, a constructor and
     * methods follow; the trailing comma before it is legal Java.
     */
    ;

    /**
     * Set once per constant from a class literal, so it is never null. It has no access modifier,
     * so code in this package can read it directly, while other packages go through
     * getAssociatedInterface.
     */
    final Class<? extends VhdlTree> associatedInterface;

    /**
     * Enum constructors are implicitly private, so only the constant declarations above call this.
     * The bound on the parameter is what forces every registered class to be a VhdlTree subtype.
     */
    Kind(Class<? extends VhdlTree> associatedInterface) {
      this.associatedInterface = associatedInterface;
    }

    /**
     * Public read access to the registered type. subkindsOf uses it for its assignability test,
     * and callers can pair it with kind() to learn which type a node of that kind is registered
     * with.
     */
    public Class<? extends VhdlTree> getAssociatedInterface() {
      return associatedInterface;
    }

    /**
     * Builds a new set on each call by streaming every constant in declaration order and keeping
     * those whose registered type is parentInterface or a subtype of it. Collectors.toSet
     * guarantees nothing about the Set's type, order or mutability, so the result is not an
     * EnumSet even though the source is one. Because every registered type is bounded by VhdlTree,
     * subkindsOf(VhdlTree.class) returns all constants. An interface that no registered type
     * implements yields an empty set, and a null argument throws NullPointerException at the first
     * filter call.
     */
    public static Set<Kind> subkindsOf(Class<? extends VhdlTree> parentInterface) {
      return EnumSet.allOf(Kind.class).stream()
        .filter(kind -> parentInterface.isAssignableFrom(kind.getAssociatedInterface()))
        .collect(Collectors.toSet());
    }

  }

}
