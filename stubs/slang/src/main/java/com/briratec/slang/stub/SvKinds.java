/*
 * Stand-in for the native slang front end (liblinty-slang): the syntax kind names it knows (slang's
 * SyntaxKind names: those the project reads and those the stand-in builds) and the SystemVerilog
 * keywords.
 */
package com.briratec.slang.stub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one fixed list of kind names, and a kind's number is its place in this alphabetical list,
 * so it need not match the order of slang's own SyntaxKind. Slang defines more kinds than are
 * listed here, and index throws for any of them. The keyword set is also fixed, whereas slang's
 * lexer picks its keyword table by language version and by `begin_keywords directives.
 */
final class SvKinds {
    static final List<String> NAMES = List.of((
        "ActionBlock AddAssignmentExpression AddExpression AlwaysBlock AlwaysCombBlock AlwaysFFBlock"
        + " AlwaysLatchBlock AndAssignmentExpression AnsiPortList ArgumentList"
        + " ArithmeticLeftShiftAssignmentExpression ArithmeticRightShiftAssignmentExpression"
        + " ArithmeticShiftLeftExpression ArithmeticShiftRightExpression ArrayOrRandomizeMethodExpression"
        + " AscendingRangeSelect AssignmentExpression AssignmentPatternExpression AssignmentPatternItem"
        + " AttributeInstance AttributeSpec BeginKeywordsDirective BinaryAndExpression BinaryEventExpression"
        + " BinaryOrExpression BinaryXnorExpression BinaryXorExpression BitSelect BitType"
        + " BlockingEventTriggerStatement ByteType CHandleType CaseEqualityExpression CaseGenerate"
        + " CaseInequalityExpression CaseStatement CastExpression CellDefineDirective ChargeStrength"
        + " CheckerDeclaration CheckerInstantiation ClassDeclaration ClassMethodPrototype ColonExpressionClause"
        + " CompilationUnit ConcatenationExpression ConditionalExpression ConditionalPattern"
        + " ConditionalPredicate ConditionalStatement ConfigDeclaration ConstraintDeclaration ContinuousAssign"
        + " CoverCross CovergroupDeclaration Coverpoint CycleDelay DataDeclaration Declarator DefParam"
        + " DefParamAssignment DefaultCaseItem DefaultNetTypeDirective DefaultPatternKeyExpression"
        + " DeferredAssertion DefineDirective Delay3 DelayControl DescendingRangeSelect DisableForkStatement"
        + " DisableStatement DivideAssignmentExpression DivideExpression DividerClause DoWhileStatement"
        + " DotMemberClause DriveStrength ElementSelect ElementSelectExpression ElsIfDirective ElseClause"
        + " ElseDirective EmptyArgument EmptyIdentifierName EmptyMember EmptyNonAnsiPort EmptyPortConnection"
        + " EmptyQueueExpression EmptyStatement EndCellDefineDirective EndIfDirective EndKeywordsDirective"
        + " EnumType EqualityExpression EqualsTypeClause EqualsValueClause EventControl"
        + " EventControlWithExpression EventType ExplicitAnsiPort ExplicitNonAnsiPort ExpressionStatement"
        + " FinalBlock ForLoopStatement ForVariableDeclaration ForeachLoopList ForeachLoopStatement"
        + " ForeverStatement FunctionDeclaration FunctionPort FunctionPortList FunctionPrototype GenerateBlock"
        + " GenerateRegion GenvarDeclaration GreaterThanEqualExpression GreaterThanExpression"
        + " HierarchicalInstance HierarchyInstantiation IdentifierName IdentifierSelectName IfDefDirective"
        + " IfGenerate IfNDefDirective IffEventClause ImmediateAssertStatement ImmediateAssumeStatement"
        + " ImmediateCoverStatement ImplicitAnsiPort ImplicitEventControl ImplicitNonAnsiPort ImplicitType"
        + " IncludeDirective InequalityExpression InitialBlock InsideExpression InstanceName IntType"
        + " IntegerLiteralExpression IntegerType IntegerVectorExpression InterfaceDeclaration InterfaceHeader"
        + " InterfacePortHeader InvocationExpression JumpStatement LessThanEqualExpression LessThanExpression"
        + " LineDirective LogicType LogicalAndExpression LogicalEquivalenceExpression"
        + " LogicalImplicationExpression LogicalLeftShiftAssignmentExpression LogicalOrExpression"
        + " LogicalRightShiftAssignmentExpression LogicalShiftLeftExpression LogicalShiftRightExpression"
        + " LongIntType LoopGenerate LoopStatement MacroActualArgument MacroActualArgumentList"
        + " MacroArgumentDefault MacroFormalArgument MacroFormalArgumentList MacroUsage MemberAccessExpression"
        + " ModAssignmentExpression ModExpression ModportDeclaration ModportExplicitPort ModportItem"
        + " ModportNamedPort ModportSimplePortList ModuleDeclaration ModuleHeader"
        + " MultipleConcatenationExpression MultiplyAssignmentExpression MultiplyExpression NamedArgument"
        + " NamedBlockClause NamedLabel NamedParamAssignment NamedPortConnection NamedType NetAlias"
        + " NetDeclaration NetPortHeader NoUnconnectedDriveDirective NonAnsiPortList"
        + " NonblockingAssignmentExpression NullLiteralExpression OneStepDelay OrAssignmentExpression"
        + " OrderedArgument OrderedParamAssignment OrderedPortConnection PackageDeclaration PackageHeader"
        + " PackageImportDeclaration PackageImportItem ParallelBlockStatement ParameterDeclaration"
        + " ParameterDeclarationStatement ParameterPortList ParameterValueAssignment"
        + " ParenthesizedEventExpression ParenthesizedExpression PatternCaseItem PortConcatenation"
        + " PortDeclaration PortReference PostdecrementExpression PostincrementExpression PowerExpression"
        + " PragmaDirective PrimitiveInstantiation ProceduralAssignStatement ProceduralDeassignStatement"
        + " ProceduralForceStatement ProceduralReleaseStatement ProgramDeclaration ProgramHeader"
        + " PropertyDeclaration QueueDimensionSpecifier RangeDimensionSpecifier RangeList RealLiteralExpression"
        + " RealTimeType RealType RegType ReplicatedAssignmentPattern ResetAllDirective ReturnStatement"
        + " ScopedName SeparatedList SequenceDeclaration SequentialBlockStatement ShortIntType ShortRealType"
        + " SignalEventExpression SignedCastExpression SimpleAssignmentPattern SimpleRangeSelect"
        + " StandardCaseItem StreamExpression StreamingConcatenationExpression StringLiteralExpression"
        + " StringType StructType StructUnionMember StructuredAssignmentPattern SubtractAssignmentExpression"
        + " SubtractExpression SuperHandle SyntaxList SystemName TaskDeclaration ThisHandle"
        + " TimeLiteralExpression TimeScaleDirective TimeType TimeUnitsDeclaration TimingControlExpression"
        + " TimingControlStatement TokenList TypeAssignment TypeParameterDeclaration TypeReference"
        + " TypedefDeclaration UdpDeclaration UnaryBitwiseAndExpression UnaryBitwiseNandExpression"
        + " UnaryBitwiseNorExpression UnaryBitwiseNotExpression UnaryBitwiseOrExpression"
        + " UnaryBitwiseXnorExpression UnaryBitwiseXorExpression UnaryLogicalNotExpression UnaryMinusExpression"
        + " UnaryPlusExpression UnaryPredecrementExpression UnaryPreincrementExpression"
        + " UnbasedUnsizedLiteralExpression UnconnectedDriveDirective UndefDirective UndefineAllDirective"
        + " UnionType Unknown ValueRangeExpression VariableDimension VariablePortHeader VoidType"
        + " WaitForkStatement WaitStatement WildcardDimensionSpecifier WildcardEqualityExpression"
        + " WildcardInequalityExpression WildcardLiteralExpression WildcardPortConnection WildcardPortList"
        + " XorAssignmentExpression"        ).split(" "));

    private static final Map<String, Integer> INDEX = new HashMap<>();

    static {
        for (int i = 0; i < NAMES.size(); i++) {
            INDEX.put(NAMES.get(i), i);
        }
    }

    static final Set<String> KEYWORDS = Set.of(("accept_on alias always always_comb always_ff always_latch and assert"
        + " assign assume automatic before begin bind bins binsof bit break buf bufif0 bufif1 byte case casex casez"
        + " cell chandle checker class clocking cmos config const constraint context continue cover covergroup"
        + " coverpoint cross deassign default defparam design disable dist do edge else end endcase endchecker"
        + " endclass endclocking endconfig endfunction endgenerate endgroup endinterface endmodule endpackage"
        + " endprimitive endprogram endproperty endspecify endsequence endtable endtask enum event eventually expect"
        + " export extends extern final first_match for force foreach forever fork forkjoin function generate genvar"
        + " global highz0 highz1 if iff ifnone ignore_bins illegal_bins implements implies import incdir include"
        + " initial inout input inside instance int integer interconnect interface intersect join join_any join_none"
        + " large let liblist library local localparam logic longint macromodule matches medium modport module nand"
        + " negedge nettype new nexttime nmos nor noshowcancelled not notif0 notif1 null or output package packed"
        + " parameter pmos posedge primitive priority program property protected pull0 pull1 pulldown pullup"
        + " pulsestyle_ondetect pulsestyle_onevent pure rand randc randcase randsequence rcmos real realtime ref reg"
        + " reject_on release repeat restrict return rnmos rpmos rtran rtranif0 rtranif1 s_always s_eventually"
        + " s_nexttime s_until s_until_with scalared sequence shortint shortreal showcancelled signed small soft"
        + " solve specify specparam static string strong strong0 strong1 struct super supply0 supply1"
        + " sync_accept_on sync_reject_on table tagged task this throughout time timeprecision timeunit tran tranif0"
        + " tranif1 tri tri0 tri1 triand trior trireg type typedef union unique unique0 unsigned until until_with"
        + " untyped use uwire var vectored virtual void wait wait_order wand weak weak0 weak1 while wildcard wire"
        + " with within wor xnor xor").split(" "));

    private SvKinds() {
    }

    /** Index of a kind name; fails for a name the stand-in does not know. */
    static int index(String kind) {
        Integer index = INDEX.get(kind);
        if (index == null) {
            throw new IllegalArgumentException("Unknown syntax kind " + kind);
        }
        return index;
    }
}
