/*
 * Gathers the VHDL rule classes from the bugfinder and linter packages into a single list that one
 * static method hands out, next to a fixed repository key string. Nothing here creates a check
 * object. The code only names the check types, and callers decide how to build and run them.
 * Bugfinder and linter classes are mixed in one sequence, so which package a class comes from has
 * no effect on where it sits in the list. The class holds no mutable state, so its two static
 * members can be read in any order and from any thread.
 */
package com.briratec.sonar.plugins.vhdl.checks;

import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.AssertionErrorCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.AssertionNoteCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.AssertionWarningCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.ChoicesOverlapCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.CompleteProcessSensitivityListCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.DifferentLengthComparisonCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.EmptyRangeCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.FsmEnumeratedTypeCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.FsmStateNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.FsmStatesTypeStatesCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.FunctionAlwaysReturnValueCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.IfNoElseCombinationalProcessCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.MinimalProcessSensitivityListCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.MultipleClockEdgeTransitionDirectionInSameProcessCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.MultipleClockUsageInSameProcessCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.ProcessLabelNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.SignalInitializationDependingOnOtherSignalsCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.SignalOrVariableNotInitializedCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.StatementChoiceOutOfRangeCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.UnusedArchitecturesCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.UnusedEntitiesCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.UnusedGenerateBlocksCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.bugfinder.UseEdgeFunctionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.AliasNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.AllowedAttributesCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.AllowedDeclarationsInEntityDeclarationCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.AllowedLibrariesCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.AllowedTypesCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ArchitectureNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ArrayDirectionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.AssignedSignalFromSensitivityListCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.BadCapitalizationCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.BadComponentPortCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.BadPortModeCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.BadPortTypeCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.BadVectorDirectionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.BlockStatementCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.CaseGenerateLabelNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.CaseOthersCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.CaseOthersLastClauseCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.CaseTooManyCasesCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.CaseTooManyWhenClausesCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.CodeFormattingCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.CommentedOutCodeCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.CommentsRatioCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ConfigurationNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ConfigurationUsageCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ConstantNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.CppKeywordCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.DirectInstantiationCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.EmptyConditionalBranchCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.EmptyFileCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.EntityArchitectureSameFileCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.EntityArchitectureSeparateFilesCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.EntityNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.EntityTooManyPortsCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.EntityWithMoreThanOneArchitectureCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ExplicitPortMappingCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ExtendedIdentifierCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ExternalSignalVariablePureFunctionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ExternalSignalVariableSynthesizableFunctionProcedureCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.FileHeaderCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.FileHeaderTemplateCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.FileNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.FixmeCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ForGenerateLabelNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ForbidDirectInstantiationCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ForbiddenAttributesCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ForbiddenLibrariesCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ForbiddenOperatorCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ForbiddenPragmasCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ForbiddenStdLogicValuesCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.FormatPortClauseCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.FunctionNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.FunctionProcedureComplexityCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.FunctionProcedureTooManyParametersCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.GenerateLabelCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.GenerateUsageCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.GenericDefaultValueCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.GenericParameterNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.GlobalSignalCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.HardCodedNumericValueCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.HardCodedVectorAssignmentCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.IdenticalOperandOnBinaryExpressionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.IfGenerateLabelNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.IfIdenticalConditionsCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.IncompleteConcurrentAssignmentCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.IncompletePortMapCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.InfiniteLoopUsageCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.InstantiationByNameCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.InstantiationNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.InternalTristateCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.IsKeywordProcessCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.LanguageCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.LibraryCaseCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.LoopLabelCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.LoopLabelNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.MaxArrayDimensionsCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.MisplacedDefinitionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.MisplacedUseClauseCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.MultipleConcurrentAssignmentCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.MultipleDeclarationsSameLineCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.MultipleGenericsOnOneLineCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.MultiplePortsOnOneLineCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.MultipleReturnsCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.MultipleStatementsOnOneLineCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.MultipleWaveformsCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.NestedPackageCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.NoCommentDeclarationCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.NoCommentEntityPortCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.NoCommentProcessCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.NoFunctionProcedureInSynthesisFileCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.NoMixOfUnitsCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.NoPortModeCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.NoRangeForIntegerNaturalPositiveCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.NonSynthesizableStatementCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.NotIsKeywordProcessCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.OneArchitecturePerFileCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.OneEntityPerFileCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.OnePackagePerFileCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.PackageAndPackageBodySeparateFilesCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.PackageBodySameFileAsPackageCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.PackageNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ParsingErrorCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.PinNumberCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.PortNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ProcedureNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ProcessComplexityCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ProcessLabelCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.RecordUsageCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.RecursiveFunctionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.RepeatBlockIdentifierAtEndCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ReservedWordCaseCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.ReservedWordFutureStandardCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.SignalInitializedOnDeclarationCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.SignalNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.StdAndWorkLibraryCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.StdLogicVectorRangeNotSetCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.SubtypeNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.SuperfluousTrueFalseCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.SynopsysLibraryCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.SystemVerilogKeywordCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.TodoCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.TooManyLinesOfCodeInFileCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.TooManyLinesOfCodeInFunctionProcedureCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.TooManyLinesOfCodeInProcessCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.TooManyNestedConditionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.TrackMatchingCommentsCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.TrailingCommentsCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.TypeNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.UniqueArchitectureNameCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.UniqueConfigurationNameCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.UniqueConstantNameCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.UniqueEntityNameCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.UniqueFunctionNameCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.UniqueProcedureNameCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.UniqueSignalNameCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.UniqueTypeSubtypeNameCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.UniqueVariableNameCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.UnusedDeclarationCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.UnusedDeferredConstantCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.UnusedParameterCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.VariableDeclarationScopeCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.VariableNamingConventionCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.VariableUsageCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.VsgStyleCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.WhileLoopUsageCheck;

import java.util.List;

/**
 * The class is final and its only constructor is private, so it can neither be subclassed nor
 * instantiated. It serves purely as a holder for static members. Registering a new rule takes two
 * edits here: an import of its class and an entry in the list built by getChecks. A class that is
 * imported but not listed is never returned, and an unused import only adds clutter.
 */
public final class VhdlCheckList {

  /**
   * This field is a static final String set from a literal, so Java treats it as a compile-time
   * constant. Other classes that read it get the value copied into their own bytecode when they
   * are compiled. If the text changes, those dependent classes must be recompiled, or they keep
   * using the old key. Whatever system groups or looks up rules by this key will see a different
   * group once the value changes.
   */
  public static final String REPOSITORY_KEY = "vhdl";

  /**
   * The empty private constructor stops code outside this class from creating instances. Without
   * an explicit constructor, Java would add a public no-argument one. Because the class has no
   * instance fields or methods, an instance would serve no purpose.
   */
  private VhdlCheckList() {
  }

  /**
   * Each returned element is a Class object, not a check instance, and the bound Class<? extends
   * Check> makes the compiler reject any entry whose type does not extend Check. Callers must
   * create instances themselves, for example by reflection. The Check type must therefore be built
   * in a way those callers can handle. The list is built from the same fixed argument sequence on
   * every call, so repeated calls give equal contents in the same order. Callers can rely on that
   * order when they iterate, for example to produce stable output.
   */
  public static List<Class<? extends Check>> getChecks() {
    // List.of gives an unmodifiable list. Calling add, remove or set on the result throws
    // UnsupportedOperationException, so a caller that wants to filter or extend the checks must
    // first copy them into a list of its own. List.of keeps elements in the order written and
    // rejects null elements with a NullPointerException. Unlike Set.of, it accepts duplicates: if
    // the same class is listed twice, it appears twice in the result and callers receive it twice.
    // Because the arguments are class literals, a misspelled or deleted check class stops
    // compilation here rather than failing at run time.
    return List.of(
      AliasNamingConventionCheck.class,
      AllowedAttributesCheck.class,
      AllowedDeclarationsInEntityDeclarationCheck.class,
      AllowedLibrariesCheck.class,
      AllowedTypesCheck.class,
      ArchitectureNamingConventionCheck.class,
      ArrayDirectionCheck.class,
      AssertionErrorCheck.class,
      AssertionNoteCheck.class,
      AssertionWarningCheck.class,
      AssignedSignalFromSensitivityListCheck.class,
      BadCapitalizationCheck.class,
      BadComponentPortCheck.class,
      BadPortModeCheck.class,
      BadPortTypeCheck.class,
      BadVectorDirectionCheck.class,
      BlockStatementCheck.class,
      CaseGenerateLabelNamingConventionCheck.class,
      CaseOthersCheck.class,
      CaseOthersLastClauseCheck.class,
      CaseTooManyCasesCheck.class,
      CaseTooManyWhenClausesCheck.class,
      ChoicesOverlapCheck.class,
      CodeFormattingCheck.class,
      CommentedOutCodeCheck.class,
      CommentsRatioCheck.class,
      CompleteProcessSensitivityListCheck.class,
      ConfigurationNamingConventionCheck.class,
      ConfigurationUsageCheck.class,
      ConstantNamingConventionCheck.class,
      CppKeywordCheck.class,
      DifferentLengthComparisonCheck.class,
      DirectInstantiationCheck.class,
      EmptyConditionalBranchCheck.class,
      EmptyFileCheck.class,
      EmptyRangeCheck.class,
      EntityArchitectureSameFileCheck.class,
      EntityArchitectureSeparateFilesCheck.class,
      EntityNamingConventionCheck.class,
      EntityTooManyPortsCheck.class,
      EntityWithMoreThanOneArchitectureCheck.class,
      ExplicitPortMappingCheck.class,
      ExtendedIdentifierCheck.class,
      ExternalSignalVariablePureFunctionCheck.class,
      ExternalSignalVariableSynthesizableFunctionProcedureCheck.class,
      FileHeaderCheck.class,
      FileHeaderTemplateCheck.class,
      FileNamingConventionCheck.class,
      FixmeCheck.class,
      ForGenerateLabelNamingConventionCheck.class,
      ForbidDirectInstantiationCheck.class,
      ForbiddenAttributesCheck.class,
      ForbiddenLibrariesCheck.class,
      ForbiddenOperatorCheck.class,
      ForbiddenPragmasCheck.class,
      ForbiddenStdLogicValuesCheck.class,
      FormatPortClauseCheck.class,
      FsmEnumeratedTypeCheck.class,
      FsmStateNamingConventionCheck.class,
      FsmStatesTypeStatesCheck.class,
      FunctionAlwaysReturnValueCheck.class,
      FunctionNamingConventionCheck.class,
      FunctionProcedureComplexityCheck.class,
      FunctionProcedureTooManyParametersCheck.class,
      GenerateLabelCheck.class,
      GenerateUsageCheck.class,
      GenericDefaultValueCheck.class,
      GenericParameterNamingConventionCheck.class,
      GlobalSignalCheck.class,
      HardCodedNumericValueCheck.class,
      HardCodedVectorAssignmentCheck.class,
      IdenticalOperandOnBinaryExpressionCheck.class,
      IfGenerateLabelNamingConventionCheck.class,
      IfIdenticalConditionsCheck.class,
      IfNoElseCombinationalProcessCheck.class,
      IncompleteConcurrentAssignmentCheck.class,
      IncompletePortMapCheck.class,
      InfiniteLoopUsageCheck.class,
      InstantiationByNameCheck.class,
      InstantiationNamingConventionCheck.class,
      InternalTristateCheck.class,
      IsKeywordProcessCheck.class,
      LanguageCheck.class,
      LibraryCaseCheck.class,
      LoopLabelCheck.class,
      LoopLabelNamingConventionCheck.class,
      TrackMatchingCommentsCheck.class,
      MaxArrayDimensionsCheck.class,
      MinimalProcessSensitivityListCheck.class,
      MisplacedDefinitionCheck.class,
      MisplacedUseClauseCheck.class,
      MultipleClockEdgeTransitionDirectionInSameProcessCheck.class,
      MultipleClockUsageInSameProcessCheck.class,
      MultipleConcurrentAssignmentCheck.class,
      MultipleDeclarationsSameLineCheck.class,
      MultipleGenericsOnOneLineCheck.class,
      MultiplePortsOnOneLineCheck.class,
      MultipleReturnsCheck.class,
      MultipleStatementsOnOneLineCheck.class,
      MultipleWaveformsCheck.class,
      NestedPackageCheck.class,
      NoCommentDeclarationCheck.class,
      NoCommentEntityPortCheck.class,
      NoCommentProcessCheck.class,
      NoFunctionProcedureInSynthesisFileCheck.class,
      NoMixOfUnitsCheck.class,
      NoPortModeCheck.class,
      NoRangeForIntegerNaturalPositiveCheck.class,
      NonSynthesizableStatementCheck.class,
      NotIsKeywordProcessCheck.class,
      OneArchitecturePerFileCheck.class,
      OneEntityPerFileCheck.class,
      OnePackagePerFileCheck.class,
      PackageAndPackageBodySeparateFilesCheck.class,
      PackageBodySameFileAsPackageCheck.class,
      PackageNamingConventionCheck.class,
      ParsingErrorCheck.class,
      PinNumberCheck.class,
      PortNamingConventionCheck.class,
      ProcedureNamingConventionCheck.class,
      ProcessComplexityCheck.class,
      ProcessLabelCheck.class,
      ProcessLabelNamingConventionCheck.class,
      RecordUsageCheck.class,
      RecursiveFunctionCheck.class,
      RepeatBlockIdentifierAtEndCheck.class,
      ReservedWordCaseCheck.class,
      ReservedWordFutureStandardCheck.class,
      SignalInitializationDependingOnOtherSignalsCheck.class,
      SignalInitializedOnDeclarationCheck.class,
      SignalNamingConventionCheck.class,
      SignalOrVariableNotInitializedCheck.class,
      StatementChoiceOutOfRangeCheck.class,
      StdAndWorkLibraryCheck.class,
      StdLogicVectorRangeNotSetCheck.class,
      SubtypeNamingConventionCheck.class,
      SuperfluousTrueFalseCheck.class,
      SynopsysLibraryCheck.class,
      SystemVerilogKeywordCheck.class,
      TodoCheck.class,
      TooManyLinesOfCodeInFileCheck.class,
      TooManyLinesOfCodeInFunctionProcedureCheck.class,
      TooManyLinesOfCodeInProcessCheck.class,
      TooManyNestedConditionCheck.class,
      TrailingCommentsCheck.class,
      TypeNamingConventionCheck.class,
      UniqueArchitectureNameCheck.class,
      UniqueConfigurationNameCheck.class,
      UniqueConstantNameCheck.class,
      UniqueEntityNameCheck.class,
      UniqueFunctionNameCheck.class,
      UniqueProcedureNameCheck.class,
      UniqueSignalNameCheck.class,
      UniqueTypeSubtypeNameCheck.class,
      UniqueVariableNameCheck.class,
      UnusedArchitecturesCheck.class,
      UnusedDeclarationCheck.class,
      UnusedDeferredConstantCheck.class,
      UnusedEntitiesCheck.class,
      UnusedGenerateBlocksCheck.class,
      UnusedParameterCheck.class,
      UseEdgeFunctionCheck.class,
      VariableDeclarationScopeCheck.class,
      VariableNamingConventionCheck.class,
      VariableUsageCheck.class,
      VsgStyleCheck.class,
      WhileLoopUsageCheck.class
    );
  }
}
