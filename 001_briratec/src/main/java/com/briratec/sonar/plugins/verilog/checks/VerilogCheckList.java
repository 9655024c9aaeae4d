/*
 * Gathers every Verilog rule class, from both the diagnostic and the linter packages, into one
 * list that other code can read through a static call. The class is never instantiated: it holds a
 * public string constant and a single static method that builds and returns the list on each call.
 * Each rule is named by its Class object rather than by an instance, so the caller decides how and
 * when to construct the checks. To register a new rule, add an import for it above and an entry in
 * the list below; the entry alone does not compile because the rule classes live in sub-packages.
 */
package com.briratec.sonar.plugins.verilog.checks;

import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.AlwaysCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.AlwaysCombBlockingCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.AlwaysFFNonBlockingCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.AlwaysLatchNonBlockingCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ArithInShiftParenthesesCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ArithmeticOperatorOperandsDifferentTypesCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ArrayOutOfBoundsSelectRangeCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ArrayOutOfBoundsValueCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.BackslashPercentageEscapeCodeCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.BareAssociativePatternCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.BitsOfIntegerConstantCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.BitwiseCompareCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.BitwiseOpParenthesesCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.BitwiseOperatorOperandsDifferentTypesCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.BitwiseRelPrecedenceCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.CannotIndexScalarCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.CaseDuplicatedItemsCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.CaseMissingEnumCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.CaseMissingEnumDefaultCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.CaseNoMatchCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.CaseNotWildcardCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.CaseOutsideRangeCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.CaseOverlappingItemsCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.CaseRedundantDefaultCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.CaseTwoStateConditionTwoStateItemsCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.CaseTypeMismatchCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.CaseUnreachableItemCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.CaseWildcardIncompleteCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.CasezWithXCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ClockVarTargetAssignCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ColonPlusRangeCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ComparisonOperandsDifferentTypesCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ComparisonOperatorOperandsOfDifferentSignsCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ConcatWithStringIntCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ConditionalPrecedenceParenthesesCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ConnectionBetweenInternalExternalNetPortConsistentTypesCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ConsecutiveComparisonsCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ConstantEventExpressionCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ConstantFunctionAccessingQueueWithReverseRangeCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ConstantFunctionNonExistentElementOfAssociativeArrayCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ConstantFunctionNonExistentElementOfDynamicArrayCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ConstantFunctionNonExistentRangeOfDynamicArrayCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ConstantFunctionPopElementFromEmptyQueueCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ConstraintFuncArgCycleCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ConstraintSolveCycleCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ConvertInoutToOutputPortCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.CrossIdentInBinsofCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.DanglingElseCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.DefaultNettypeNonePortElideNetTypeCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.DeprecatedDPICheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.DigitsLeadingUnderscoreCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.DistConstraintItemSurroundedByParenthesesCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.DistWeightOperatorsNotSplitCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.DivisionByZeroCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.DuplicateDefparamCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.DuplicatedAttributesCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.DuplicatedCaseGenerateItemsCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.DuplicatedConfigurationRulesCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.DuplicatedPackageImportsCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.DuplicatedTimingPathsCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.DynamicCastConstCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.DynamicNotProceduralCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.EmptyAssignmentPatternLiteralCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.EmptyBodyConditionalStatementLoopCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.EmptyInOutPortConnCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.EmptyInputPortConnCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.EmptyOutputPortConnCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.EmptyStatementCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.EnumRangeIntegerCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ExplicitStaticVariableCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.FinishTaskArgumentCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ForeachCallExprCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ForkLoopVarCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.FormatEmptyArgCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.FormatTooManyArgsCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.FormattingFunctionImplicitConversionFromRealToIntegerCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.FormattingMultibitNetPerVSpecifierCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.HeaderGuardMismatchCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.IfIdenticalConditionsCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ImplicitClassConstraintBlockNoExternalDefinitionCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ImplicitConstantConversionTruncatesCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ImplicitConversionBetweenUnrelatedTypesCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ImplicitConversionChangesSignednessTypeCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ImplicitConversionExpandCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ImplicitConversionFromFloatToBooleanCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ImplicitConversionFromFloatToIntegerCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ImplicitConversionFromFloatToNarrowerFloatCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ImplicitConversionFromFloatToWiderFloatCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ImplicitConversionFromIntegerToBooleanCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ImplicitConversionFromIntegerToRealCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ImplicitConversionPortConnectionExpandsTypeCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ImplicitConversionPortConnectionTruncatesTypeCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ImplicitConversionTruncateCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ImplicitNetCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ImplicitPortTypeMismatchCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.IncDecBitCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.IncompleteReturnCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.IneffectiveSignCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.InferredCombCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.InitSelfCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.InitializerRequiredCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.InoutPortDirectionCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.IntegerOverflowCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.InvalidEncodingByteCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.LeftToRightStreamingOperatorWithSliceSizeCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.LifetimeSpecifierMethodPrototypeDeclarationCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.LimitCompareCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.LogicalNotParenthesesCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.LogicalOpParenthesesCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.LoopCondNotModifiedCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.LoopVarModifyCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.MacroConcatenationTokensCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.MacroRedefinitionCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.MemberImplNotFoundCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.MisleadingIndentationCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.MisplacedTrailingSeparatorCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.MissingElseClauseCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.MissingFormatSpecifierCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.MissingReturnCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.MixedBlockingNonBlockingInAlwaysBlockCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.MixedVarAssignsCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.MultiWriteExprCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.MultibitEdgeCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.MultipleAlwaysAssignsCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.MultipleContAssignsCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.NegationCompareCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.NegativeTimingLimitCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.NestedBlockCommentCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.NestedPragmaProtectCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.NestedSolveBeforeCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.NoCaseGenerateItemCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.NonStandardForEachCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.NonStandardGenerateCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.NonVoidFunctionResultIgnoredCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.NonblockingAssignmentFinalBlockCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.NonstandardConstraintBlockCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.NonstandardHierarchicalCrossCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.NonstandardInsideCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.NonstandardInstanceArrayQueryCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.NonstandardScopeRandomizeCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.NonstandardStringConcatCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.NullPortCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.OpenRangeWithConstantBoundsReversedCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.OutOfRangeCompareCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.OverlapCompareCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.PackageImportInClassCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.PackedArrayImplicitConversionCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ParameterDoesNotExistCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ParameterInsideSpecifyBlockCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ParsingErrorCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.PartSelectWidthWiderThanArrayBoundsCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.PointlessVoidCastCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.PragmaProtectEncodingBytesCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.PragmaProtectIntegerValueCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.PragmaProtectNoKeywordCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.PragmaProtectOptionValueCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.PragmaProtectPairCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.PragmaProtectStringValueCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.PragmaProtectUnknownKeywordOptionCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.PragmaRightNumberOfArgumentsCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.PragmaViewportOptionsCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.PreferLocalparamCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ProcedurallyForceReleaseBitSelectVariableCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.PulsestyleShowcancelledTargetsOutputTerminalPreviouslyUsedInTimingPathDeclarationCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.PureDPITaskCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.QualifiersOnOutOfBlockCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.RandomizeConstraintShadowCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.RangeSelectReversedCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ReadWriteExprCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.RealCaseEqCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.RealOverflowCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.RealUnderflowCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.RedefinitionCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.RedefinitionDifferentTypeCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.RefArgAutomaticFuncCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.RefArgForkJoinCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.SelfCompareCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.SequenceNoMatchCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ShadowHierarchyCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ShadowPropertyCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ShadowValueCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ShiftCountNegativeCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.ShiftCountOverflowCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.SignedLogicalShiftCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.SpecifyBlockConditionSubsetTypesAndOperatorsCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.StaticVariableInitializerDefaultValueCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.StaticVariableInitializerDependsOnAnotherVariableCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.StaticVariableInitializerInsideConstantFunctionCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.StringConstraintExprCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.StructFieldsInSameProcessCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.TaskInsideConstantFunctionCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.TypedefEnumsCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.TypedefStructUnionCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UDPCoverageCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnassignedLocalPropertyCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnassignedPropertyCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnconnectedInOutPortCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnconnectedInputPortCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnconnectedOutputPortCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnconnectedUnnamedInstancePortCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UndrivenNetCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnknownEscapeCodeCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnknownLibraryCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnknownPragmaCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnknownPragmaProtectEncodingCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnknownPragmaProtectKeywordCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnknownSystemTaskCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnsignedArithmeticShiftCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnsizedTypeInConcatenationCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedAssertionDeclarationCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedButSetLocalPropertyCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedButSetPropertyCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedClassMethodCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedClassPropertyCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedConfigurationCellRuleCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedConfigurationInstanceRuleCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedConstructorCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedDPIImportCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedFunctionTaskArgumentCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedGenvarCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedImplicitNetCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedInputPortCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedLocalClassMethodCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedLocalClassPropertyCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedModuleProgramInterfaceCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedNetCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedOutputPortCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedPackageAssertionDeclCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedPackageImportCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedPackageParameterCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedPackageSubroutineCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedPackageTypeParameterCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedPackageTypedefCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedPackageVarCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedParameterCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedSubroutineCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedTypeParameterCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedTypedefCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedVariableCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UnusedWildcardImportCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UpwardHierarchicalNameCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UselessCastCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.UselessSemicolonNonProceduralScopeCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.VacuousCoverCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.VariableNotValueCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.VectorOverflowCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.VirtualArgNameMismatchCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.WarningOutputCheck;
import com.briratec.sonar.plugins.verilog.checks.diagnostic.XilinxDoNotCareValueCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.AlwaysAtStarCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.AlwaysLatchCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.AtStarPortConnectionsUnitInstantiationCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.BeginEndLabelsMatchCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.BeginEndPlacementCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.BinaryOperatorSpacingCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.BlockLabelSpacingCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.BranchingPreprocessorDirectiveCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.CaseDefaultCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.CaseDefaultColonCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.CaseDefaultLastItemCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.CaseDifferentItemsCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.CaseItemColonSpacingCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.ClassNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.CodeFormattingCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.CombinedPortAndIoDeclarationCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.CommaListSpacingCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.CommentsStyleCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.ConfigurationNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.ConstantNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.ConstraintNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.CovergroupNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.CoverpointNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.CppKeywordCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.CrossNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.DefineMacroNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.DefparamUsageCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.DelayInSynthesisCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.EmptyFileCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.EmptyNonAnsiPortCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.EnumStorageTypeCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.EnumValueNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.EscapedIdentifierCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.EventExpressionOrCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.FileHeaderCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.FileHeaderTemplateCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.FileNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.FixmeCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.ForbiddenSystemTasksAndFunctionsCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.FunctionAndTaskArgumentExplicitStorageTypeCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.FunctionArgumentNoInputCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.FunctionArgumentNoOutputInoutRefCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.FunctionAutomaticLifetimeCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.FunctionNameAssignmentCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.FunctionNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.FunctionReturnValueExplicitStorageTypeCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.FunctionSynthesisModulePackageCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.FunctionTaskCallSpacingCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.FunctionTaskLifetimeOutsideOfClassCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.GenerateBlockLabelAfterCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.GenerateBlockLabelBeforeCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.GenerateBlockLabelCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.GenerateBlockLabelNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.GenerateExtraBeginCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.GenvarDeclarationCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.InstancePortOrderCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.InterfaceNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.InterfaceUsageCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.LanguageCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.LegacyGenerateRegionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.LocalParameterNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.MacroCallSpacingCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.MacroLineContinuationCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.MandatoryBeginEndCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.ModuleDeclarationFormatCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.ModuleInstantiationNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.ModuleNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.ModuleRecursiveInstantiationCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.ModuleTooManyPortsCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.NamedParametersCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.NamedPortConnectionsUnitInstantiationCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.NestedConditionalExpressionsCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.NetAliasUsageCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.NetNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.OneDesignUnitPerFileCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.PackageNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.ParameterExplicitStorageTypeCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.ParameterNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.ParameterPositiveMeaningCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.PortDeclarationNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.ProgramNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.ProgramUsageCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.RegAndWireUsageCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.RepeatIdentifierEndDeclarationCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.RepeatedNonAnsiPortCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.TaskNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.TaskSynthesisCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.TodoCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.TooManyLinesOfCodeInFileCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.TrackMatchingCommentsCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.TrailingCommentsCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.TypeParameterNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.UniqueClassNameCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.UniqueConfigurationNameCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.UniqueDesignUnitNameCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.UniqueInterfaceNameCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.UniqueModuleNameCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.UniquePackageNameCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.UniqueProgramNameCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.UserDefinedTypeNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.UvmWarningMacroCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.VerilatorLintOffOnCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.VhdlKeywordCheck;

import java.util.List;

/**
 * Declared final, and its only constructor is private, so the class cannot be subclassed or
 * instantiated; everything it offers is reached statically. Both import groups, diagnostic and
 * linter, feed the same list, so callers see no difference between the two kinds of rule.
 */
public final class VerilogCheckList {

  /**
   * This is a compile-time constant because it is static, final and set from a string literal, so
   * Java copies the value "verilog" into every class that reads it. If the value changes, each
   * class that uses the constant must be recompiled, or it keeps the old text. Code that looks up
   * the rules by this key must use exactly this spelling, including the lower case.
   */
  public final static String REPOSITORY_KEY = "verilog";

  /**
   * Private, so no code outside this class can call it. The body is empty because the class has no
   * instance state to set up.
   */
  private VerilogCheckList() {
    // only static methods
  }

  /**
   * Returns the rule classes as Class objects rather than as instances, so each caller constructs,
   * configures or filters them as it needs. The bounded wildcard means only subtypes of Check are
   * accepted; an unrelated class added to the list below is a compile error, not a runtime
   * failure. The method takes no arguments and reads no state, so every call yields the same
   * elements in the same order.
   */
  public static List<Class<? extends Check>> getChecks() {
    // List.of returns an unmodifiable list. A caller that tries to add, remove or replace an
    // element gets an UnsupportedOperationException, so to extend the set you must edit this call
    // rather than change the result. List.of throws a NullPointerException if any element is null,
    // but it does not reject duplicates: a class entered twice appears twice. Callers receive the
    // entries in exactly the order written here, and that order is not fully alphabetical.
    return List.of(
        AlwaysAtStarCheck.class,
        AlwaysCheck.class,
        AlwaysCombBlockingCheck.class,
        AlwaysFFNonBlockingCheck.class,
        AlwaysLatchCheck.class,
        AlwaysLatchNonBlockingCheck.class,
        ArithInShiftParenthesesCheck.class,
        ArithmeticOperatorOperandsDifferentTypesCheck.class,
        ArrayOutOfBoundsSelectRangeCheck.class,
        ArrayOutOfBoundsValueCheck.class,
        AtStarPortConnectionsUnitInstantiationCheck.class,
        BackslashPercentageEscapeCodeCheck.class,
        BareAssociativePatternCheck.class,
        BeginEndLabelsMatchCheck.class,
        BeginEndPlacementCheck.class,
        BinaryOperatorSpacingCheck.class,
        BitsOfIntegerConstantCheck.class,
        BitwiseCompareCheck.class,
        BitwiseOperatorOperandsDifferentTypesCheck.class,
        BitwiseOpParenthesesCheck.class,
        BitwiseRelPrecedenceCheck.class,
        BlockLabelSpacingCheck.class,
        BranchingPreprocessorDirectiveCheck.class,
        CannotIndexScalarCheck.class,
        CaseDefaultCheck.class,
        CaseDefaultColonCheck.class,
        CaseDefaultLastItemCheck.class,
        CaseDifferentItemsCheck.class,
        CaseDuplicatedItemsCheck.class,
        CaseItemColonSpacingCheck.class,
        CaseMissingEnumCheck.class,
        CaseMissingEnumDefaultCheck.class,
        CaseNoMatchCheck.class,
        CaseNotWildcardCheck.class,
        CaseOutsideRangeCheck.class,
        CaseOverlappingItemsCheck.class,
        CaseRedundantDefaultCheck.class,
        CaseTwoStateConditionTwoStateItemsCheck.class,
        CaseTypeMismatchCheck.class,
        CaseUnreachableItemCheck.class,
        CaseWildcardIncompleteCheck.class,
        CasezWithXCheck.class,
        ClassNamingConventionCheck.class,
        ClockVarTargetAssignCheck.class,
        CodeFormattingCheck.class,
        ColonPlusRangeCheck.class,
        CommaListSpacingCheck.class,
        CombinedPortAndIoDeclarationCheck.class,
        CommentsStyleCheck.class,
        ComparisonOperandsDifferentTypesCheck.class,
        ComparisonOperatorOperandsOfDifferentSignsCheck.class,
        ConcatWithStringIntCheck.class,
        ConditionalPrecedenceParenthesesCheck.class,
        ConfigurationNamingConventionCheck.class,
        ConnectionBetweenInternalExternalNetPortConsistentTypesCheck.class,
        ConsecutiveComparisonsCheck.class,
        ConstantEventExpressionCheck.class,
        ConstantFunctionAccessingQueueWithReverseRangeCheck.class,
        ConstantFunctionNonExistentElementOfAssociativeArrayCheck.class,
        ConstantFunctionNonExistentElementOfDynamicArrayCheck.class,
        ConstantFunctionNonExistentRangeOfDynamicArrayCheck.class,
        ConstantFunctionPopElementFromEmptyQueueCheck.class,
        ConstantNamingConventionCheck.class,
        ConstraintFuncArgCycleCheck.class,
        ConstraintNamingConventionCheck.class,
        ConstraintSolveCycleCheck.class,
        ConvertInoutToOutputPortCheck.class,
        CovergroupNamingConventionCheck.class,
        CoverpointNamingConventionCheck.class,
        CppKeywordCheck.class,
        CrossIdentInBinsofCheck.class,
        CrossNamingConventionCheck.class,
        DanglingElseCheck.class,
        DelayInSynthesisCheck.class,
        DefaultNettypeNonePortElideNetTypeCheck.class,
        DefineMacroNamingConventionCheck.class,
        DefparamUsageCheck.class,
        DeprecatedDPICheck.class,
        DigitsLeadingUnderscoreCheck.class,
        DistConstraintItemSurroundedByParenthesesCheck.class,
        DistWeightOperatorsNotSplitCheck.class,
        DivisionByZeroCheck.class,
        DuplicateDefparamCheck.class,
        DuplicatedAttributesCheck.class,
        DuplicatedCaseGenerateItemsCheck.class,
        DuplicatedConfigurationRulesCheck.class,
        DuplicatedPackageImportsCheck.class,
        DuplicatedTimingPathsCheck.class,
        DynamicCastConstCheck.class,
        DynamicNotProceduralCheck.class,
        EmptyAssignmentPatternLiteralCheck.class,
        EmptyBodyConditionalStatementLoopCheck.class,
        EmptyFileCheck.class,
        EmptyInOutPortConnCheck.class,
        EmptyInputPortConnCheck.class,
        EmptyNonAnsiPortCheck.class,
        EmptyOutputPortConnCheck.class,
        EmptyStatementCheck.class,
        EnumRangeIntegerCheck.class,
        EnumStorageTypeCheck.class,
        EnumValueNamingConventionCheck.class,
        EscapedIdentifierCheck.class,
        EventExpressionOrCheck.class,
        ExplicitStaticVariableCheck.class,
        FileHeaderCheck.class,
        FileHeaderTemplateCheck.class,
        FileNamingConventionCheck.class,
        FinishTaskArgumentCheck.class,
        FixmeCheck.class,
        ForbiddenSystemTasksAndFunctionsCheck.class,
        ForeachCallExprCheck.class,
        ForkLoopVarCheck.class,
        FormatEmptyArgCheck.class,
        FormatTooManyArgsCheck.class,
        FormattingFunctionImplicitConversionFromRealToIntegerCheck.class,
        FormattingMultibitNetPerVSpecifierCheck.class,
        FunctionAndTaskArgumentExplicitStorageTypeCheck.class,
        FunctionArgumentNoInputCheck.class,
        FunctionArgumentNoOutputInoutRefCheck.class,
        FunctionAutomaticLifetimeCheck.class,
        FunctionNameAssignmentCheck.class,
        FunctionNamingConventionCheck.class,
        FunctionReturnValueExplicitStorageTypeCheck.class,
        FunctionSynthesisModulePackageCheck.class,
        FunctionTaskCallSpacingCheck.class,
        FunctionTaskLifetimeOutsideOfClassCheck.class,
        GenerateBlockLabelAfterCheck.class,
        GenerateBlockLabelBeforeCheck.class,
        GenerateBlockLabelCheck.class,
        GenerateBlockLabelNamingConventionCheck.class,
        GenerateExtraBeginCheck.class,
        GenvarDeclarationCheck.class,
        HeaderGuardMismatchCheck.class,
        IfIdenticalConditionsCheck.class,
        ImplicitClassConstraintBlockNoExternalDefinitionCheck.class,
        ImplicitConstantConversionTruncatesCheck.class,
        ImplicitConversionBetweenUnrelatedTypesCheck.class,
        ImplicitConversionChangesSignednessTypeCheck.class,
        ImplicitConversionExpandCheck.class,
        ImplicitConversionFromFloatToBooleanCheck.class,
        ImplicitConversionFromFloatToIntegerCheck.class,
        ImplicitConversionFromFloatToNarrowerFloatCheck.class,
        ImplicitConversionFromFloatToWiderFloatCheck.class,
        ImplicitConversionFromIntegerToBooleanCheck.class,
        ImplicitConversionFromIntegerToRealCheck.class,
        ImplicitConversionPortConnectionExpandsTypeCheck.class,
        ImplicitConversionPortConnectionTruncatesTypeCheck.class,
        ImplicitConversionTruncateCheck.class,
        ImplicitNetCheck.class,
        ImplicitPortTypeMismatchCheck.class,
        IncDecBitCheck.class,
        IncompleteReturnCheck.class,
        IneffectiveSignCheck.class,
        InferredCombCheck.class,
        InitSelfCheck.class,
        InitializerRequiredCheck.class,
        InoutPortDirectionCheck.class,
        InstancePortOrderCheck.class,
        IntegerOverflowCheck.class,
        InterfaceNamingConventionCheck.class,
        InterfaceUsageCheck.class,
        InvalidEncodingByteCheck.class,
        LanguageCheck.class,
        LeftToRightStreamingOperatorWithSliceSizeCheck.class,
        LegacyGenerateRegionCheck.class,
        LifetimeSpecifierMethodPrototypeDeclarationCheck.class,
        LimitCompareCheck.class,
        LocalParameterNamingConventionCheck.class,
        LogicalNotParenthesesCheck.class,
        LogicalOpParenthesesCheck.class,
        LoopCondNotModifiedCheck.class,
        LoopVarModifyCheck.class,
        MacroCallSpacingCheck.class,
        MacroConcatenationTokensCheck.class,
        MacroLineContinuationCheck.class,
        MacroRedefinitionCheck.class,
        MemberImplNotFoundCheck.class,
        MisleadingIndentationCheck.class,
        MisplacedTrailingSeparatorCheck.class,
        MissingElseClauseCheck.class,
        MixedVarAssignsCheck.class,
        MultiWriteExprCheck.class,
        MultipleAlwaysAssignsCheck.class,
        MultipleContAssignsCheck.class,
        NegationCompareCheck.class,
        NestedBlockCommentCheck.class,
        NonstandardConstraintBlockCheck.class,
        NonstandardHierarchicalCrossCheck.class,
        NonstandardInsideCheck.class,
        NonstandardInstanceArrayQueryCheck.class,
        NonstandardScopeRandomizeCheck.class,
        NonstandardStringConcatCheck.class,
        NullPortCheck.class,
        OutOfRangeCompareCheck.class,
        OverlapCompareCheck.class,
        PackageImportInClassCheck.class,
        ParameterDoesNotExistCheck.class,
        PreferLocalparamCheck.class,
        QualifiersOnOutOfBlockCheck.class,
        RandomizeConstraintShadowCheck.class,
        RangeSelectReversedCheck.class,
        ReadWriteExprCheck.class,
        RealCaseEqCheck.class,
        RedefinitionCheck.class,
        RedefinitionDifferentTypeCheck.class,
        RefArgAutomaticFuncCheck.class,
        RefArgForkJoinCheck.class,
        SelfCompareCheck.class,
        ShadowHierarchyCheck.class,
        ShadowPropertyCheck.class,
        ShadowValueCheck.class,
        ShiftCountNegativeCheck.class,
        ShiftCountOverflowCheck.class,
        SignedLogicalShiftCheck.class,
        StringConstraintExprCheck.class,
        StructFieldsInSameProcessCheck.class,
        TrackMatchingCommentsCheck.class,
        MandatoryBeginEndCheck.class,
        MissingFormatSpecifierCheck.class,
        MissingReturnCheck.class,
        MixedBlockingNonBlockingInAlwaysBlockCheck.class,
        ModuleDeclarationFormatCheck.class,
        ModuleInstantiationNamingConventionCheck.class,
        ModuleNamingConventionCheck.class,
        ModuleRecursiveInstantiationCheck.class,
        ModuleTooManyPortsCheck.class,
        MultibitEdgeCheck.class,
        NamedParametersCheck.class,
        NamedPortConnectionsUnitInstantiationCheck.class,
        NegativeTimingLimitCheck.class,
        NestedConditionalExpressionsCheck.class,
        NestedPragmaProtectCheck.class,
        NestedSolveBeforeCheck.class,
        NetAliasUsageCheck.class,
        NetNamingConventionCheck.class,
        NoCaseGenerateItemCheck.class,
        NonStandardForEachCheck.class,
        NonStandardGenerateCheck.class,
        NonVoidFunctionResultIgnoredCheck.class,
        NonblockingAssignmentFinalBlockCheck.class,
        OneDesignUnitPerFileCheck.class,
        OpenRangeWithConstantBoundsReversedCheck.class,
        PackageNamingConventionCheck.class,
        PackedArrayImplicitConversionCheck.class,
        ParameterExplicitStorageTypeCheck.class,
        ParameterInsideSpecifyBlockCheck.class,
        ParameterNamingConventionCheck.class,
        ParameterPositiveMeaningCheck.class,
        ParsingErrorCheck.class,
        PartSelectWidthWiderThanArrayBoundsCheck.class,
        PointlessVoidCastCheck.class,
        PortDeclarationNamingConventionCheck.class,
        PragmaProtectEncodingBytesCheck.class,
        PragmaProtectIntegerValueCheck.class,
        PragmaProtectNoKeywordCheck.class,
        PragmaProtectOptionValueCheck.class,
        PragmaProtectPairCheck.class,
        PragmaProtectStringValueCheck.class,
        PragmaProtectUnknownKeywordOptionCheck.class,
        PragmaRightNumberOfArgumentsCheck.class,
        PragmaViewportOptionsCheck.class,
        ProcedurallyForceReleaseBitSelectVariableCheck.class,
        ProgramNamingConventionCheck.class,
        ProgramUsageCheck.class,
        PulsestyleShowcancelledTargetsOutputTerminalPreviouslyUsedInTimingPathDeclarationCheck.class,
        PureDPITaskCheck.class,
        RealOverflowCheck.class,
        RealUnderflowCheck.class,
        RegAndWireUsageCheck.class,
        RepeatIdentifierEndDeclarationCheck.class,
        RepeatedNonAnsiPortCheck.class,
        SequenceNoMatchCheck.class,
        SpecifyBlockConditionSubsetTypesAndOperatorsCheck.class,
        StaticVariableInitializerDefaultValueCheck.class,
        StaticVariableInitializerDependsOnAnotherVariableCheck.class,
        StaticVariableInitializerInsideConstantFunctionCheck.class,
        TaskInsideConstantFunctionCheck.class,
        TaskNamingConventionCheck.class,
        TaskSynthesisCheck.class,
        TodoCheck.class,
        TooManyLinesOfCodeInFileCheck.class,
        TrailingCommentsCheck.class,
        TypeParameterNamingConventionCheck.class,
        TypedefEnumsCheck.class,
        TypedefStructUnionCheck.class,
        UDPCoverageCheck.class,
        UnassignedLocalPropertyCheck.class,
        UnassignedPropertyCheck.class,
        UnconnectedInOutPortCheck.class,
        UnconnectedInputPortCheck.class,
        UnconnectedOutputPortCheck.class,
        UnconnectedUnnamedInstancePortCheck.class,
        UndrivenNetCheck.class,
        UniqueClassNameCheck.class,
        UniqueConfigurationNameCheck.class,
        UniqueDesignUnitNameCheck.class,
        UniqueInterfaceNameCheck.class,
        UniqueModuleNameCheck.class,
        UniquePackageNameCheck.class,
        UniqueProgramNameCheck.class,
        UnknownEscapeCodeCheck.class,
        UnknownLibraryCheck.class,
        UnknownPragmaCheck.class,
        UnknownPragmaProtectEncodingCheck.class,
        UnknownPragmaProtectKeywordCheck.class,
        UnknownSystemTaskCheck.class,
        UnsignedArithmeticShiftCheck.class,
        UnsizedTypeInConcatenationCheck.class,
        UnusedAssertionDeclarationCheck.class,
        UnusedButSetLocalPropertyCheck.class,
        UnusedButSetPropertyCheck.class,
        UnusedClassMethodCheck.class,
        UnusedClassPropertyCheck.class,
        UnusedConfigurationCellRuleCheck.class,
        UnusedConfigurationInstanceRuleCheck.class,
        UnusedConstructorCheck.class,
        UnusedDPIImportCheck.class,
        UnusedFunctionTaskArgumentCheck.class,
        UnusedGenvarCheck.class,
        UnusedImplicitNetCheck.class,
        UnusedInputPortCheck.class,
        UnusedLocalClassMethodCheck.class,
        UnusedLocalClassPropertyCheck.class,
        UnusedModuleProgramInterfaceCheck.class,
        UnusedNetCheck.class,
        UnusedOutputPortCheck.class,
        UnusedPackageAssertionDeclCheck.class,
        UnusedPackageImportCheck.class,
        UnusedPackageParameterCheck.class,
        UnusedPackageSubroutineCheck.class,
        UnusedPackageTypeParameterCheck.class,
        UnusedPackageTypedefCheck.class,
        UnusedPackageVarCheck.class,
        UnusedParameterCheck.class,
        UnusedSubroutineCheck.class,
        UnusedTypeParameterCheck.class,
        UnusedTypedefCheck.class,
        UnusedVariableCheck.class,
        UnusedWildcardImportCheck.class,
        UpwardHierarchicalNameCheck.class,
        UselessCastCheck.class,
        UselessSemicolonNonProceduralScopeCheck.class,
        UserDefinedTypeNamingConventionCheck.class,
        UvmWarningMacroCheck.class,
        VacuousCoverCheck.class,
        VariableNotValueCheck.class,
        VectorOverflowCheck.class,
        VerilatorLintOffOnCheck.class,
        VhdlKeywordCheck.class,
        VirtualArgNameMismatchCheck.class,
        WarningOutputCheck.class,
        XilinxDoNotCareValueCheck.class
        );
  }
}
