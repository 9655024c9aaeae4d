package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlPunctuator;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlTokenType;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.sonar.sslr.api.typed.GrammarBuilder;

import java.util.List;

/**
 * VHDL grammar rules.
 */
@SuppressWarnings({"squid:UnusedPrivateMethod", "squid:S1192", "squid:S00100", "checkstyle:MethodName", "UnusedParameters", "checkstyle:JavaNCSS"})
public class VhdlGrammar {

  // b declares the grammar rules and f builds the tree nodes from what each rule matched.
  private final GrammarBuilder<VhdlInternalSyntaxToken> b;
  private final TreeFactory f;

  public ProcedureCallStatementTree PROCEDURE_CALL_STATEMENT() {
    return b.nonterminal(VhdlLexer.PROCEDURE_CALL_STATEMENT).is(
      f.newProcedureCallStatementTree(
        b.optional(f.newTuple5(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
        PROCEDURE_CALL(),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  // The name forms are tried in this order and the first match wins. SIMPLE_NAME stays last as the
  // fallback, so the other forms get the first chance at the input.
  public ProcedureCallTree PROCEDURE_CALL() {
    return b.nonterminal(VhdlLexer.PROCEDURE_CALL).is(
      f.newProcedureCallTree(
        b.firstOf(SELECTED_NAME(), SLICE_NAME(), ATTRIBUTE_NAME(), SIMPLE_NAME()),
        b.optional(f.newTriplet1(b.token(VhdlPunctuator.LPAR), ACTUAL_PARAMETER_PART(),
          b.token(VhdlPunctuator.RPAR)))
      )
    );
  }

  // Takes zero or more ELSIF parts and at most one ELSE. The closing identifier is optional and is
  // not checked against the label.
  public IfStatementTree IF_STATEMENT() {
    return b.nonterminal(VhdlLexer.IF_STATEMENT).is(
      f.newIfStatementTree(
        b.optional(f.newTuple22(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
        b.token(VhdlKeyword.IF),
        IF_ELSIF_CONDITION(),
        b.token(VhdlKeyword.THEN),
        SEQUENCE_OF_STATEMENTS(),
        b.zeroOrMore(ELSIF_STATEMENT()),
        b.optional(f.newTuple23(b.token(VhdlKeyword.ELSE), SEQUENCE_OF_STATEMENTS())),
        b.token(VhdlKeyword.END),
        b.token(VhdlKeyword.IF),
        b.optional(b.token(VhdlTokenType.IDENTIFIER)),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  public ElsifStatementTree ELSIF_STATEMENT() {
    return b.nonterminal(VhdlLexer.ELSIF_STATEMENT).is(
      f.newElsifStatementTree(
        b.token(VhdlKeyword.ELSIF),
        IF_ELSIF_CONDITION(),
        b.token(VhdlKeyword.THEN),
        SEQUENCE_OF_STATEMENTS()
      )
    );
  }

  // The "?" after CASE and the one after END CASE are optional each on its own, and neither
  // requires the other. At least one WHEN alternative must follow IS.
  public CaseStatementTree CASE_STATEMENT() {
    return b.nonterminal(VhdlLexer.CASE_STATEMENT).is(
      f.newCaseStatementTree(
        b.optional(IDENTIFIER_COLON()),
        b.token(VhdlKeyword.CASE),
        b.optional(b.token(VhdlPunctuator.QUESTION_MARK)),
        EXPRESSION(),
        b.token(VhdlKeyword.IS),
        b.oneOrMore(CASE_STATEMENT_ALTERNATIVE()),
        b.token(VhdlKeyword.END),
        b.token(VhdlKeyword.CASE),
        b.optional(b.token(VhdlPunctuator.QUESTION_MARK)),
        b.optional(b.token(VhdlTokenType.IDENTIFIER)),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  // The statement list after "=>" is optional, so an alternative with no statements parses. The
  // choice list is tried before ATTRIBUTE_NAME.
  public CaseStatementAlternativeTree CASE_STATEMENT_ALTERNATIVE() {
    return b.nonterminal(VhdlLexer.CASE_STATEMENT_ALTERNATIVE).is(
      f.newCaseStatementAlternativeTree(
        b.token(VhdlKeyword.WHEN),
        b.optional(f.newTuple92(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
        b.<VhdlTree>firstOf(CHOICES(), ATTRIBUTE_NAME()),
        b.token(VhdlPunctuator.ARROW),
        b.optional(SEQUENCE_OF_STATEMENTS())
      )
    );
  }


  public LoopStatementTree LOOP_STATEMENT() {
    return b.nonterminal(VhdlLexer.LOOP_STATEMENT).is(
      f.newLoopStatement(
        b.optional(IDENTIFIER_COLON()),
        b.optional(ITERATION_SCHEME()),
        b.token(VhdlKeyword.LOOP),
        SEQUENCE_OF_STATEMENTS(),
        b.token(VhdlKeyword.END),
        b.token(VhdlKeyword.LOOP),
        b.optional(b.token(VhdlTokenType.IDENTIFIER)),
        b.token(VhdlPunctuator.SEMICOLON))
    );
  }

  // Either a WHILE condition or a FOR parameter specification. A loop without a scheme leaves this
  // optional empty in LOOP_STATEMENT.
  public IterationSchemeTree ITERATION_SCHEME() {
    return b.nonterminal(VhdlLexer.ITERATION_SCHEME).is(
      f.newIterationScheme(b.firstOf(
       f.newTuple59(b.token(VhdlKeyword.WHILE), CONDITION()),
       f.newTuple60(b.token(VhdlKeyword.FOR), PARAMETER_SPECIFICATION())
      ))
    );
  }

  // For example "i in 0 to 7": the loop identifier, IN, then the range.
  public ParameterSpecificationTree PARAMETER_SPECIFICATION() {
    return b.nonterminal(VhdlLexer.PARAMETER_SPECIFICATION).is(
      f.newParameterSpecification(
        b.token(VhdlTokenType.IDENTIFIER),
        b.token(VhdlKeyword.IN),
        DISCRETE_RANGE()
      )
    );
  }

  // The identifier after NEXT names the target loop and may be left out. The WHEN condition is
  // optional as well.
  public NextStatementTree NEXT_STATEMENT() {
    return b.nonterminal(VhdlLexer.NEXT_STATEMENT).is(
      f.newNextStatementTree(
        b.optional(f.newTuple73(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
        b.token(VhdlKeyword.NEXT),
        b.optional(b.token(VhdlTokenType.IDENTIFIER)),
        b.optional(f.newTuple72(b.token(VhdlKeyword.WHEN), CONDITION())),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  // Same layout as NEXT_STATEMENT: an optional loop identifier, then an optional WHEN condition.
  public ExitStatementTree EXIT_STATEMENT() {
    return b.nonterminal(VhdlLexer.EXIT_STATEMENT).is(
      f.newExitStatementTree(
        b.optional(f.newTuple63(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
        b.token(VhdlKeyword.EXIT),
        b.optional(b.token(VhdlTokenType.IDENTIFIER)),
        b.optional(f.newTuple64(b.token(VhdlKeyword.WHEN), CONDITION())),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  // After RETURN comes nothing, an expression, or "when" plus a condition. The expression is tried
  // first.
  public ReturnStatementTree RETURN_STATEMENT() {
    return b.nonterminal(VhdlLexer.RETURN_STATEMENT).is(
      f.newReturnStatementTree(
        b.optional(f.newTuple44(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
        b.token(VhdlKeyword.RETURN),
        b.optional(
            b.<VhdlTree>firstOf(
                CONDITIONAL_OR_UNAFFECTED_EXPRESSION(),
                f.newPlainReturnCondition(b.token(VhdlKeyword.WHEN), CONDITION())
                )),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  public NullStatementTree NULL_STATEMENT() {
    return b.nonterminal(VhdlLexer.NULL_STATEMENT).is(
      f.newNullStatementTreeTree(
        b.optional(f.newTuple34(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
        b.token(VhdlKeyword.NULL),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  // firstOf commits to the first alternative that matches. Reordering can let an earlier rule take
  // input meant for a later one, so new statement kinds must be placed with care.
  public ConcurrentStatementTree CONCURRENT_STATEMENT() {
    return b.nonterminal(VhdlLexer.CONCURRENT_STATEMENT).is(
      b.firstOf(
        BLOCK_STATEMENT(),
        PROCESS_STATEMENT(),
        CONCURRENT_ASSERTION_STATEMENT(),
        CONCURRENT_SIGNAL_ASSIGNMENT_STATEMENT(),
        COMPONENT_INSTANTIATION_STATEMENT(),
        IF_GENERATE_STATEMENT(),
        FOR_GENERATE_STATEMENT(),
        CASE_GENERATE_STATEMENT(),
        CONCURRENT_PROCEDURE_CALL_STATEMENT(),
        PSL_DIRECTIVE()
      )
    );
  }

  // POSTPONED before PROCESS and after END are optional each on its own, so this rule does not
  // require them to match. The same goes for the closing identifier and the label.
  public ProcessStatementTree PROCESS_STATEMENT() {
    return b.nonterminal(VhdlLexer.PROCESS_STATEMENT).is(
      f.newProcessStatementTree(
        b.optional(IDENTIFIER_COLON()),
        b.optional(b.token(VhdlKeyword.POSTPONED)),
        b.token(VhdlKeyword.PROCESS),
        b.optional(f.newTriplet2(
          b.token(VhdlPunctuator.LPAR),
          b.<VhdlTree>firstOf(
            b.token(VhdlKeyword.ALL),
            SENSITIVITY_LIST()),
          b.token(VhdlPunctuator.RPAR))),
        b.optional(b.token(VhdlKeyword.IS)),
        b.optional(PROCESS_DECLARATIVE_PART()),
        b.token(VhdlKeyword.BEGIN),
        PROCESS_STATEMENT_PART(),
        b.token(VhdlKeyword.END),
        b.optional(b.token(VhdlKeyword.POSTPONED)),
        b.token(VhdlKeyword.PROCESS),
        b.optional(b.token(VhdlTokenType.IDENTIFIER)),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  public ConcurrentProcedureCallStatementTreeImpl CONCURRENT_PROCEDURE_CALL_STATEMENT() {
    return b.nonterminal(VhdlLexer.CONCURRENT_PROCEDURE_CALL_STATEMENT).is(
      f.newConcurrentProcedureCallStatementTree(
        b.optional(
          f.newTuple74(
            b.token(VhdlTokenType.IDENTIFIER),
            b.token(VhdlPunctuator.COLON))),
        b.optional(b.token(VhdlKeyword.POSTPONED)),
        PROCEDURE_CALL(),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  // This is an ordered choice. Within each family the package and subprogram forms, and the two
  // group forms, are tried in the order listed, and the first match is kept.
  public ProcessDeclarativeItemTree PROCESS_DECLARATIVE_ITEM() {
    return b.nonterminal(VhdlLexer.PROCESS_DECLARATIVE_ITEM).is(
      b.firstOf(
        PACKAGE_BODY(),
        PACKAGE_INSTANTIATION_DECLARATION(),
        PACKAGE_DECLARATION(),
        SUBPROGRAM_INSTANTIATION_DECLARATION(),
        SUBPROGRAM_BODY(),
        SUBPROGRAM_DECLARATION(),
        TYPE_DECLARATION(),
        SUBTYPE_DECLARATION(),
        CONSTANT_DECLARATION(),
        VARIABLE_DECLARATION(),
        FILE_DECLARATION(),
        ALIAS_DECLARATION(),
        ATTRIBUTE_DECLARATION(),
        ATTRIBUTE_SPECIFICATION(),
        GROUP_TEMPLATE_DECLARATION(),
        GROUP_DECLARATION(),
        USE_CLAUSE()
      )
    );
  }

  public ProcessDeclarativePartTree PROCESS_DECLARATIVE_PART() {
    return b.nonterminal(VhdlLexer.PROCESS_DECLARATIVE_PART).is(
      f.newProcessDeclarativePartTree(
        b.oneOrMore(PROCESS_DECLARATIVE_ITEM())
      )
    );
  }

  public ProcessStatementPartTree PROCESS_STATEMENT_PART() {
    return b.nonterminal(VhdlLexer.PROCESS_STATEMENT_PART).is(
      f.newProcessStatementPartTree(
        SEQUENCE_OF_STATEMENTS()
      )
    );
  }

  public ConcurrentAssertionStatementTree CONCURRENT_ASSERTION_STATEMENT() {
    return b.nonterminal(VhdlLexer.CONCURRENT_ASSERTION_STATEMENT).is(
      f.newConcurrentAssertionTree(
        b.optional(f.newTuple42(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
        b.optional(b.token(VhdlKeyword.POSTPONED)),
        ASSERTION(),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  // This outer label is optional and tried first, so it takes any leading "label:". The inner
  // optional IDENTIFIER_COLON then usually matches nothing.
  public ConcurrentSignalAssignmentStatementTree CONCURRENT_SIGNAL_ASSIGNMENT_STATEMENT() {
    return b.nonterminal(VhdlLexer.CONCURRENT_SIGNAL_ASSIGNMENT_STATEMENT).is(
      f.newConcurrentSignalAssignmentStatementTree(
        b.optional(f.newTuple35(b.token(VhdlTokenType.IDENTIFIER), b.token(VhdlPunctuator.COLON))),
        b.optional(b.token(VhdlKeyword.POSTPONED)),
        b.firstOf(
          CONDITIONAL_SIGNAL_ASSIGNMENT(),
          SELECTED_WAVEFORM_SIGNAL_ASSIGNMENT()
        )
      )
    );
  }

  // Both parts are optional, so this rule can match without consuming any tokens.
  public OptionsTree OPTIONS() {
    return b.nonterminal(VhdlLexer.OPTIONS).is(
      f.newOptionsTree(
        b.optional(b.token(VhdlKeyword.GUARDED)),
        b.optional(DELAY_MECHANISM())
      )
    );
  }

  public ConditionalSignalAssignmentTree CONDITIONAL_SIGNAL_ASSIGNMENT() {
    return b.nonterminal(VhdlLexer.CONDITIONAL_SIGNAL_ASSIGNMENT).is(
      f.newConditionalSignalAssignmentTree(
        b.optional(IDENTIFIER_COLON()),
        TARGET(),
        b.token(VhdlPunctuator.LE),
        OPTIONS(),
        CONDITIONAL_WAVEFORMS(),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  // The elements ending in ELSE come first, then one final waveform with an optional trailing
  // condition. For "a when c1 else b when c2 else d" that gives two elements plus "d". For "a;" it
  // gives no elements and no condition.
  public ConditionalWaveformsTree CONDITIONAL_WAVEFORMS() {
    return b.nonterminal(VhdlLexer.CONDITIONAL_WAVEFORMS).is(
      f.newConditionalWaveformsTree(
        b.zeroOrMore(CONDITIONAL_WAVEFORMS_ELEMENT()),
        WAVEFORM(),
        b.optional(f.newTuple36(b.token(VhdlKeyword.WHEN), CONDITION()))
      )
    );
  }

  /**
   * Optimize the parser using afterLookahead
   */
  public ConditionalWaveformElementTree CONDITIONAL_WAVEFORMS_ELEMENT() {
    // The lookahead token is checked first, and the waveform is parsed as an element only when it
    // passes. This spares parsing a whole WAVEFORM, failing at the missing WHEN, and backtracking.
    // Without it, the final waveform of every assignment would be parsed twice.
    return b.nonterminal(VhdlLexer.CONDITIONAL_WAVEFORMS_ELEMENT).is(
      f.afterLookahead(
        b.token(VhdlLexer.LOOKAHEAD_WHEN_IN_WAVEFORM),
        f.newConditionalWaveformElementTree(
          WAVEFORM(),
          b.token(VhdlKeyword.WHEN),
          CONDITION(),
          b.token(VhdlKeyword.ELSE)))
    );
  }

  // Both alternatives read the same tokens up to "<=". FORCE is the first token where they can
  // differ.
  public SelectedSignalAssignmentTree SELECTED_SIGNAL_ASSIGNMENT() {
    return b.nonterminal(VhdlLexer.SELECTED_SIGNAL_ASSIGNMENT).is(
      b.firstOf(
        SELECTED_FORCE_SIGNAL_ASSIGNMENT(),
        SELECTED_WAVEFORM_SIGNAL_ASSIGNMENT()
      )
    );
  }

  public SelectedWaveformSignalAssignmentTree SELECTED_WAVEFORM_SIGNAL_ASSIGNMENT() {
    return b.nonterminal(VhdlLexer.SELECTED_WAVEFORM_SIGNAL_ASSIGNMENT).is(
      f.newSelectedWaveformSignalAssignmentStatementTree(
        b.optional(IDENTIFIER_COLON()),
        b.token(VhdlKeyword.WITH),
        EXPRESSION(),
        b.token(VhdlKeyword.SELECT),
        b.optional(b.token(VhdlPunctuator.QUESTION_MARK)),
        TARGET(),
        b.token(VhdlPunctuator.LE),
        OPTIONS(),
        SELECTED_WAVEFORMS(),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  public SelectedForceSignalAssignmentTree SELECTED_FORCE_SIGNAL_ASSIGNMENT() {
    return b.nonterminal(VhdlLexer.SELECTED_FORCE_SIGNAL_ASSIGNMENT).is(
      f.newSelectedForceSignalAssignmentStatementTree(
        b.optional(IDENTIFIER_COLON()),
        b.token(VhdlKeyword.WITH),
        EXPRESSION(),
        b.token(VhdlKeyword.SELECT),
        b.optional(b.token(VhdlPunctuator.QUESTION_MARK)),
        TARGET(),
        b.token(VhdlPunctuator.LE),
        b.token(VhdlKeyword.FORCE),
        b.optional(FORCE_MODE()),
        SELECTED_WAVEFORMS(),
        b.token(VhdlPunctuator.SEMICOLON)
      )
    );
  }

  // Gives at least one waveform. All but the last must be followed by a comma, so a trailing comma
  // is not accepted.
  public List<SelectedWaveformTree> SELECTED_WAVEFORMS() {
    return b.nonterminal(VhdlLexer.SELECTED_WAVEFORMS).is(
      f.newSelectedWaveformsTree(
        b.zeroOrMore(f.newTuple62(SELECTED_WAVEFORM(), b.token(VhdlPunctuator.COMMA))),
        SELECTED_WAVEFORM()
      )
    );
  }

  // FULL_CHOICES is tried before DISCRETE_RANGE, which is tried before CHOICES. The first one that
  // matches the text after WHEN is kept.
  public SelectedWaveformTree SELECTED_WAVEFORM() {
    return b.nonterminal(VhdlLexer.SELECTED_WAVEFORM).is(
      f.newSelectedWaveformTree(
        WAVEFORM(),
        b.token(VhdlKeyword.WHEN),
        b.<VhdlTree>firstOf(
          FULL_CHOICES(),
          DISCRETE_RANGE(),
          CHOICES()
        )));
  }
}
