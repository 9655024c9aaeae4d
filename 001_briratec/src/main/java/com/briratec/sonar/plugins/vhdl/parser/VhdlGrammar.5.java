package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlPunctuator;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlTokenType;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.sonar.sslr.api.typed.GrammarBuilder;

/**
 * Each method builds the rule for the VhdlLexer key of the same name; inside every firstOf the
 * alternatives are tried in the written order, so reordering them can change what parses.
 */
public class VhdlGrammar {

  private final GrammarBuilder<VhdlInternalSyntaxToken> b;
  private final TreeFactory f;

  public VhdlInternalSyntaxToken RELATIONAL_OPERATOR() {
    return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.RELATIONAL_OPERATOR)
      .is(b.firstOf(
        b.token(VhdlPunctuator.EQUAL),
        b.token(VhdlPunctuator.NOTEQ),
        b.token(VhdlPunctuator.LT),
        b.token(VhdlPunctuator.LE),
        b.token(VhdlPunctuator.GT),
        b.token(VhdlPunctuator.GE),
        b.token(VhdlPunctuator.MTCHEQUAL),
        b.token(VhdlPunctuator.MTCHNOTEQ),
        b.token(VhdlPunctuator.MTCHLT),
        b.token(VhdlPunctuator.MTCHLE),
        b.token(VhdlPunctuator.MTCHGT),
        b.token(VhdlPunctuator.MTCHGE)
      ));
  }

  public VhdlInternalSyntaxToken SHIFT_OPERATOR() {
    return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.SHIFT_OPERATOR)
      .is(b.firstOf(
        b.token(VhdlKeyword.SLL),
        b.token(VhdlKeyword.SRL),
        b.token(VhdlKeyword.SLA),
        b.token(VhdlKeyword.SRA),
        b.token(VhdlKeyword.ROL),
        b.token(VhdlKeyword.ROR)
      ));
  }

  public VhdlInternalSyntaxToken ADDING_OPERATOR() {
    return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.ADDING_OPERATOR)
      .is(b.firstOf(
        b.token(VhdlPunctuator.PLUS),
        b.token(VhdlPunctuator.MINUS),
        b.token(VhdlPunctuator.CONCA)
      ));
  }

  public VhdlInternalSyntaxToken SIGN() {
    // SIGN accepts only PLUS and MINUS, while ADDING_OPERATOR also accepts concatenation, so the
    // same "+" or "-" token can reach either rule depending on position.
    return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.SIGN)
      .is(b.firstOf(
        b.token(VhdlPunctuator.PLUS),
        b.token(VhdlPunctuator.MINUS)
      ));
  }

  public VhdlInternalSyntaxToken MULTIPLYING_OPERATOR() {
    return b.<VhdlInternalSyntaxToken>nonterminal(VhdlLexer.MULTIPLYING_OPERATOR)
      .is(b.firstOf(
        b.token(VhdlPunctuator.STAR),
        b.token(VhdlPunctuator.DIV),
        b.token(VhdlKeyword.MOD),
        b.token(VhdlKeyword.REM)
      ));
  }

  public PrimaryTree LITERAL() {
    // NUMERIC_LITERAL comes first so that its unit-name form can consume a following NAME before
    // any other branch is tried.
    return b.<PrimaryTree>nonterminal(VhdlLexer.LITERAL)
      .is(b.firstOf(
        NUMERIC_LITERAL(),
        ENUMERATION_LITERAL(),
        b.token(VhdlTokenType.STRING_LITERAL),
        b.token(VhdlTokenType.BIT_STRING_LITERAL),
        b.token(VhdlKeyword.NULL)
      ));
  }

  /**
   * The literal-plus-NAME form of each kind is tried before the bare literal because alternatives
   * are ordered; with the bare form first, a literal followed by a unit name would match alone and
   * leave the unit unconsumed.
   */
  public NumericLiteralTree NUMERIC_LITERAL() {
    return b.<NumericLiteralTree>nonterminal(VhdlLexer.NUMERIC_LITERAL)
      .is(
        f.newNumericLiteral(
            b.firstOf(
                /* NAME is needed here for unit identifiers */
                f.newTuple71(b.<VhdlInternalSyntaxToken>token(VhdlTokenType.BASED_LITERAL), NAME()),
                b.token(VhdlTokenType.BASED_LITERAL),
                f.newTuple55(b.<VhdlInternalSyntaxToken>token(VhdlTokenType.DECIMAL_LITERAL), NAME()),
                b.token(VhdlTokenType.DECIMAL_LITERAL)
            )
        )
      );
  }

  public AggregateTree AGGREGATE() {
    // At least one ELEMENT_ASSOCIATION is required, so empty parentheses never match an aggregate.
    return b.<AggregateTree>nonterminal(VhdlLexer.AGGREGATE)
      .is(
        f.newAggregateTree(
          b.token(VhdlPunctuator.LPAR),
          ELEMENT_ASSOCIATION(),
          b.zeroOrMore(
            f.newTuple37(
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.COMMA),
              ELEMENT_ASSOCIATION()
            )
          ),
          b.token(VhdlPunctuator.RPAR)
        )
      );
  }

  public ElementAssociationTree ELEMENT_ASSOCIATION() {
    // If no ARROW follows the choice, the whole optional tuple backtracks and the same input is
    // reparsed as a positional EXPRESSION, so positional and named elements both reach this rule.
    return b.<ElementAssociationTree>nonterminal(VhdlLexer.ELEMENT_ASSOCIATION)
      .is(
        f.newElementAssociationTree(
          /* CHOICES supports both simple and full choices */
          b.optional(
            f.newTuple38(
              b.firstOf(RANGE(), CHOICES(), ATTRIBUTE_NAME()),
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.ARROW)
            )
          ),
          EXPRESSION()
        )
      );
  }

  public AssociationElementTree FULL_ASSOCIATION_ELEMENT() {
    return b.<AssociationElementTree>nonterminal(VhdlLexer.FULL_ASSOCIATION_ELEMENT)
      .is(
        f.newFullAssociationElement(
          FORMAL_PART(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.ARROW),
          ACTUAL_PART()
        )
      );
  }

  /**
   * A single CHOICE with no "|" is accepted here, since the separator tuple may occur zero times.
   */
  public ChoicesTree CHOICES() {
    return b.<ChoicesTree>nonterminal(VhdlLexer.CHOICES)
      .is(
        f.newChoicesTree(
          CHOICE(),
          b.zeroOrMore(
            f.newTuple20(
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.OR),
              CHOICE()
            )
          )
        )
      );
  }

  /**
   * Two or more choices separated by '|'.
   */
  public ChoicesTree FULL_CHOICES() {
    // A single choice fails this rule, unlike CHOICES, because at least one "|" CHOICE pair must
    // follow.
    return b.<ChoicesTree>nonterminal(VhdlLexer.FULL_CHOICES)
      .is(
        f.newFullChoicesTree(
          CHOICE(),
          b.oneOrMore(
            f.newTuple85(
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.OR),
              CHOICE()
            )
          )
        )
      );
  }

  public ChoiceTree CHOICE() {
    // RANGE is tried before SIMPLE_EXPRESSION so that a range is not cut short after its left
    // bound.
    return b.<ChoiceTree>nonterminal(VhdlLexer.CHOICE)
      .is(
        f.newChoiceTree(
          b.firstOf(
            RANGE(),
            SIMPLE_EXPRESSION(),
            b.token(VhdlTokenType.IDENTIFIER),
            b.token(VhdlKeyword.OTHERS)
          )
        )
      );
  }

  public FunctionCallTree FUNCTION_CALL() {
    // The parentheses around the parameter list are mandatory; an operator symbol without them
    // does not match this rule.
    return b.<FunctionCallTree>nonterminal(VhdlLexer.FUNCTION_CALL)
      .is(
        f.newFunctionCallTree(
          OPERATOR_SYMBOL(),
            f.newTriplet3(
                b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.LPAR),
                ACTUAL_PARAMETER_PART(),
                b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.RPAR)
            )
        )
      );
  }

  public AssociationListTree ACTUAL_PARAMETER_PART() {
    return b.<AssociationListTree>nonterminal(VhdlLexer.ACTUAL_PARAMETER_PART)
      .is(ASSOCIATION_LIST());
  }

  public QualifiedExpressionTree QUALIFIED_EXPRESSION() {
    // Both alternatives are attempted only after the LOOKAHEAD_QUALIFIED_QUOTE token has matched.
    // The expression form comes first: a parenthesised single expression, or empty parentheses,
    // ends there, while input such as "(a, b)" fails at the closing parenthesis and falls through
    // to the aggregate form.
    return b.<QualifiedExpressionTree>nonterminal(VhdlLexer.QUALIFIED_EXPRESSION)
      .is(
        f.afterLookahead(
          b.<VhdlInternalSyntaxToken>token(VhdlLexer.LOOKAHEAD_QUALIFIED_QUOTE),
          b.firstOf(
            QUALIFIED_EXPRESSION_EXPRESSION(),
            QUALIFIED_EXPRESSION_AGGREGATE()
          )
        )
      );
  }

  public QualifiedExpressionExpressionTree QUALIFIED_EXPRESSION_EXPRESSION() {
    return b.<QualifiedExpressionExpressionTree>nonterminal(VhdlLexer.QUALIFIED_EXPRESSION_EXPRESSION)
      .is(
        f.newQualifiedExpressionExpression(
          NAME(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.QUOTE),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.LPAR),
          b.optional(EXPRESSION()),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.RPAR)
        )
      );
  }

  public QualifiedExpressionAggregateTree QUALIFIED_EXPRESSION_AGGREGATE() {
    return b.<QualifiedExpressionAggregateTree>nonterminal(VhdlLexer.QUALIFIED_EXPRESSION_AGGREGATE)
      .is(
        f.newQualifiedExpressionAggregate(
          NAME(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.QUOTE),
          AGGREGATE()
        )
      );
  }

  public SequenceOfStatementsTree SEQUENCE_OF_STATEMENTS() {
    // An empty sequence matches, so statement bodies with no statements are accepted.
    return b.<SequenceOfStatementsTree>nonterminal(VhdlLexer.SEQUENCE_OF_STATEMENTS)
      .is(
        f.newSequenceOfStatementsTree(
          b.zeroOrMore(SEQUENTIAL_STATEMENT())
        )
      );
  }

  /**
   * Alternatives are tried in order; the first one that matches wins.
   */
  public SequentialStatementTree SEQUENTIAL_STATEMENT() {
    // The simple assignment forms each need "<=" or ":=" right after TARGET, so a plain procedure
    // call fails them and falls through to PROCEDURE_CALL_STATEMENT.
    return b.<SequentialStatementTree>nonterminal(VhdlLexer.SEQUENTIAL_STATEMENT)
      .is(
        b.firstOf(
          WAIT_STATEMENT(),
          ASSERTION_STATEMENT(),
          REPORT_STATEMENT(),
          SIMPLE_SIGNAL_ASSIGNMENT_STATEMENT(),
          CONDITIONAL_SIGNAL_ASSIGNMENT(),
          SELECTED_SIGNAL_ASSIGNMENT(),
          SELECTED_VARIABLE_ASSIGNMENT(),
          VARIABLE_ASSIGNMENT_STATEMENT(),
          PROCEDURE_CALL_STATEMENT(),
          IF_STATEMENT(),
          CASE_STATEMENT(),
          LOOP_STATEMENT(),
          NEXT_STATEMENT(),
          EXIT_STATEMENT(),
          RETURN_STATEMENT(),
          NULL_STATEMENT(),
          SEQUENTIAL_BLOCK_STATEMENT()
        )
      );
  }

  public WaitStatementTree WAIT_STATEMENT() {
    // Every clause is optional, so "wait;" is accepted; when present, the clauses must appear in
    // the order ON, UNTIL, FOR.
    return b.<WaitStatementTree>nonterminal(VhdlLexer.WAIT_STATEMENT)
      .is(
        f.newWaitStatementTree(
          b.optional(
            f.newTuple68(
              b.<VhdlInternalSyntaxToken>token(VhdlTokenType.IDENTIFIER),
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.COLON)
            )
          ),
          b.token(VhdlKeyword.WAIT),
          b.optional(SENSITIVITY_CLAUSE()),
          b.optional(CONDITION_CLAUSE()),
          b.optional(TIMEOUT_CLAUSE()),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.SEMICOLON)
        )
      );
  }

  public SensitivityClauseTree SENSITIVITY_CLAUSE() {
    return b.<SensitivityClauseTree>nonterminal(VhdlLexer.SENSITIVITY_CLAUSE)
      .is(
        f.newSensitivityClauseTree(
          b.token(VhdlKeyword.ON),
          SENSITIVITY_LIST()
        )
      );
  }

  public SensitivityListTree SENSITIVITY_LIST() {
    // At least one NAME is required; further names need a leading comma each.
    return b.<SensitivityListTree>nonterminal(VhdlLexer.SENSITIVITY_LIST)
      .is(
        f.newSensitivityListTree(
          NAME(),
          b.zeroOrMore(
            f.newTuple67(
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.COMMA),
              NAME()
            )
          )
        )
      );
  }

  public ConditionClauseTree CONDITION_CLAUSE() {
    return b.<ConditionClauseTree>nonterminal(VhdlLexer.CONDITION_CLAUSE)
      .is(
        f.newConditionClauseTree(
          b.token(VhdlKeyword.UNTIL),
          CONDITION()
        )
      );
  }

  public VhdlTree CONDITION() {
    // CONDITION adds no tree of its own and returns the EXPRESSION result as is, while
    // IF_ELSIF_CONDITION wraps the same expression in its own tree.
    return b.<VhdlTree>nonterminal(VhdlLexer.CONDITION)
      .is(
        EXPRESSION()
      );
  }

  public IfElsifConditionTree IF_ELSIF_CONDITION() {
    return b.<IfElsifConditionTree>nonterminal(VhdlLexer.IF_ELSIF_CONDITION)
      .is(
        f.newIfElsifConditionTree(
          EXPRESSION()
        )
      );
  }

  public TimeoutClauseTree TIMEOUT_CLAUSE() {
    return b.<TimeoutClauseTree>nonterminal(VhdlLexer.TIMEOUT_CLAUSE)
      .is(
        f.newTimeoutClauseTree(
          b.token(VhdlKeyword.FOR),
          EXPRESSION()
        )
      );
  }

  public AssertionStatementTree ASSERTION_STATEMENT() {
    return b.<AssertionStatementTree>nonterminal(VhdlLexer.ASSERTION_STATEMENT)
      .is(
        f.newAssertionStatementTree(
          b.optional(IDENTIFIER_COLON()),
          ASSERTION(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.SEMICOLON)
        )
      );
  }

  public AssertionTree ASSERTION() {
    // REPORT must come before SEVERITY when both are given; either may be left out.
    return b.<AssertionTree>nonterminal(VhdlLexer.ASSERTION)
      .is(
        f.newAssertionTree(
          b.<VhdlInternalSyntaxToken>token(VhdlKeyword.ASSERT),
          CONDITION(),
          b.optional(f.newTuple40(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.REPORT), EXPRESSION())),
          b.optional(f.newTuple41(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.SEVERITY), EXPRESSION()))
        )
      );
  }

  public ReportStatementTree REPORT_STATEMENT() {
    // Unlike ASSERTION, REPORT is mandatory here and starts the statement after the optional
    // label.
    return b.<ReportStatementTree>nonterminal(VhdlLexer.REPORT_STATEMENT)
      .is(
        f.newReportStatementTree(
          b.optional(
            f.newTuple65(
              b.<VhdlInternalSyntaxToken>token(VhdlTokenType.IDENTIFIER),
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.COLON)
            )
          ),
          b.token(VhdlKeyword.REPORT),
          EXPRESSION(),
          b.optional(f.newTuple66(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.SEVERITY), EXPRESSION())),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.SEMICOLON)
        )
      );
  }

  /**
   * Release and force forms are tried before the plain waveform form.
   */
  public SimpleSignalAssignmentStatementTree SIMPLE_SIGNAL_ASSIGNMENT_STATEMENT() {
    // All three forms share the optional label, TARGET and "<="; only the token after "<=" tells
    // them apart, so each failed attempt backtracks to the start of the statement before the next
    // form is tried.
    return b.<SimpleSignalAssignmentStatementTree>nonterminal(VhdlLexer.SIMPLE_SIGNAL_ASSIGNMENT_STATEMENT)
      .is(
        b.firstOf(
          SIMPLE_RELEASE_SIGNAL_ASSIGNMENT_STATEMENT(),
          SIMPLE_FORCE_SIGNAL_ASSIGNMENT_STATEMENT(),
          SIMPLE_WAVEFORM_SIGNAL_ASSIGNMENT_STATEMENT()
        )
      );
  }

  public SimpleWaveformSignalAssignmentStatementTree SIMPLE_WAVEFORM_SIGNAL_ASSIGNMENT_STATEMENT() {
    return b.<SimpleWaveformSignalAssignmentStatementTree>nonterminal(VhdlLexer.SIMPLE_WAVEFORM_SIGNAL_ASSIGNMENT_STATEMENT)
      .is(
        f.newSimpleWaveformSignalAssignmentStatementTree(
          b.optional(
            f.newTuple25(
              b.<VhdlInternalSyntaxToken>token(VhdlTokenType.IDENTIFIER),
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.COLON)
            )
          ),
          TARGET(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.LE),
          b.optional(DELAY_MECHANISM()),
          WAVEFORM(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.SEMICOLON)
        )
      );
  }

  public SimpleReleaseSignalAssignmentStatementTree SIMPLE_RELEASE_SIGNAL_ASSIGNMENT_STATEMENT() {
    return b.<SimpleReleaseSignalAssignmentStatementTree>nonterminal(VhdlLexer.SIMPLE_RELEASE_SIGNAL_ASSIGNMENT_STATEMENT)
      .is(
        f.newSimpleReleaseSignalAssignmentStatementTree(
          b.optional(
            f.newTuple39(
              b.<VhdlInternalSyntaxToken>token(VhdlTokenType.IDENTIFIER),
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.COLON)
            )
          ),
          TARGET(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.LE),
          b.<VhdlInternalSyntaxToken>token(VhdlKeyword.RELEASE),
          b.optional(FORCE_MODE()),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.SEMICOLON)
        )
      );
  }

  public SimpleForceSignalAssignmentStatementTree SIMPLE_FORCE_SIGNAL_ASSIGNMENT_STATEMENT() {
    return b.<SimpleForceSignalAssignmentStatementTree>nonterminal(VhdlLexer.SIMPLE_FORCE_SIGNAL_ASSIGNMENT_STATEMENT)
      .is(
        f.newSimpleForceSignalAssignmentStatementTree(
          b.optional(
            f.newTuple48(
              b.<VhdlInternalSyntaxToken>token(VhdlTokenType.IDENTIFIER),
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.COLON)
            )
          ),
          TARGET(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.LE),
          b.<VhdlInternalSyntaxToken>token(VhdlKeyword.FORCE),
          b.optional(FORCE_MODE()),
          CONDITIONAL_OR_UNAFFECTED_EXPRESSION(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.SEMICOLON)
        )
      );
  }

  public TargetTree TARGET() {
    return b.<TargetTree>nonterminal(VhdlLexer.TARGET)
      .is(
        f.newTargetTree(
          b.firstOf(
            AGGREGATE(),
            NAME()
          )
        )
      );
  }

  public DelayMechanismTree DELAY_MECHANISM() {
    // REJECT with its expression is allowed only as a prefix of INERTIAL; a bare TRANSPORT takes
    // no reject time.
    return b.<DelayMechanismTree>nonterminal(VhdlLexer.DELAY_MECHANISM)
      .is(
        f.newDelayMechanismTree(
          b.firstOf(
            b.<VhdlInternalSyntaxToken>token(VhdlKeyword.TRANSPORT),
            f.newTuple26(
              b.optional(f.newTuple27(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.REJECT), EXPRESSION())), b.<VhdlInternalSyntaxToken>token(VhdlKeyword.INERTIAL)
            )
          )
        )
      );
  }

  /**
   * A waveform is either a comma-separated list of waveform elements or the keyword UNAFFECTED.
   */
  public WaveformTree WAVEFORM() {
    // UNAFFECTED is tried only after the element list fails to match.
    return b.<WaveformTree>nonterminal(VhdlLexer.WAVEFORM)
      .is(
        f.newWaveformTree(
          b.firstOf(
            f.newTuple29(
              WAVEFORM_ELEMENT(),
              b.zeroOrMore(
                f.newTuple28(
                  b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.COMMA),
                  WAVEFORM_ELEMENT()
                )
              )
            ),
            b.<VhdlInternalSyntaxToken>token(VhdlKeyword.UNAFFECTED)
          )
        )
      );
  }

  public WaveformElementTree WAVEFORM_ELEMENT() {
    // The NULL branch comes before EXPRESSION so that a null transaction, optionally with AFTER,
    // gets its own tuple; LITERAL also accepts NULL, so reversing the order could route it through
    // the general expression branch instead.
    return b.<WaveformElementTree>nonterminal(VhdlLexer.WAVEFORM_ELEMENT)
      .is(
        f.newWaveformElementTree(
          b.firstOf(
            f.newTuple32(
              b.<VhdlInternalSyntaxToken>token(VhdlKeyword.NULL),
              b.optional(f.newTuple33(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.AFTER), EXPRESSION()))
            ),
            f.newTuple31(
              EXPRESSION(),
              b.optional(f.newTuple30(b.<VhdlInternalSyntaxToken>token(VhdlKeyword.AFTER), EXPRESSION()))
            )
          )
        )
      );
  }

  public VariableAssignmentStatementTree VARIABLE_ASSIGNMENT_STATEMENT() {
    return b.<VariableAssignmentStatementTree>nonterminal(VhdlLexer.VARIABLE_ASSIGNMENT_STATEMENT)
      .is(
        f.newVariableAssignment(
          b.optional(
            f.newTuple9(
              b.<VhdlInternalSyntaxToken>token(VhdlTokenType.IDENTIFIER),
              b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.COLON)
            )
          ),
          TARGET(),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.ASSIG),
          b.firstOf(
            ALLOCATOR(),
            CONDITIONAL_OR_UNAFFECTED_EXPRESSION()
          ),
          b.<VhdlInternalSyntaxToken>token(VhdlPunctuator.SEMICOLON)
        )
      );
  }

  public AllocatorTree ALLOCATOR() {
    // QUALIFIED_EXPRESSION, which needs a quote after the name, is tried before SUBTYPE_INDICATION
    // so that an allocator with an initial value is matched whole.
    return b.<AllocatorTree>nonterminal(VhdlLexer.ALLOCATOR)
      .is(
        f.newAllocator(
          b.token(VhdlKeyword.NEW),
          b.firstOf(
            QUALIFIED_EXPRESSION(),
            SUBTYPE_INDICATION()
          )
        )
      );
  }

}
