/*
 * Builds the lexical half of an SSLR lexerless grammar for VHDL and lists the rule keys used by
 * the whole grammar. createGrammarBuilder makes one builder and passes it through helpers that
 * register spacing, keywords, punctuators, literals, PSL tokens and look-ahead rules, then returns
 * it so further rules can be added. Every token rule ends in SPACING, so whitespace and comments
 * are consumed after a token. The regex fragments WORD_PART and bitStringPrefix are shared between
 * rules to give keywords, identifiers and numbers the same word and prefix boundaries.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlPunctuator;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlTokenType;
import com.sonar.sslr.api.GenericTokenType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.sonar.sslr.grammar.GrammarRuleKey;
import org.sonar.sslr.grammar.LexerlessGrammarBuilder;

/**
 * Rule keys of the VHDL grammar. The typed grammar (VhdlGrammar) defines the rules of the first
 * group; createGrammarBuilder defines the lexical ones: keywords, punctuators, literals, PSL
 * tokens, zero-width look-aheads and spacing. Every token rule is followed by SPACING, so the
 * comments after a token become trivia of the next one.
 */
public enum VhdlLexer implements GrammarRuleKey {
  // Grammar rules, defined by VhdlGrammar
  ACCESS_TYPE_DEFINITION,
  ACTUAL_DESIGNATOR,
  ACTUAL_PARAMETER_PART,
  ACTUAL_PART,
  ADDING_OPERATOR,
  AGGREGATE,
  ALIAS_DECLARATION,
  ALIAS_DESIGNATOR,
  ALLOCATOR,
  ARCHITECTURE_BODY,
  ARCHITECTURE_DECLARATIVE_PART,
  ARCHITECTURE_STATEMENT_PART,
  ARRAY_TYPE_DEFINITION,
  ASSERTION,
  ASSERTION_STATEMENT,
  ASSOCIATION_ELEMENT,
  ASSOCIATION_LIST,
  ATTRIBUTE_DECLARATION,
  ATTRIBUTE_DESIGNATOR,
  ATTRIBUTE_NAME,
  ATTRIBUTE_SPECIFICATION,
  BINDING_INDICATION,
  BLOCK_CONFIGURATION,
  BLOCK_DECLARATIVE_ITEM,
  BLOCK_DECLARATIVE_PART,
  BLOCK_HEADER,
  BLOCK_STATEMENT,
  BLOCK_STATEMENT_PART,
  CASE_GENERATE_STATEMENT,
  CASE_STATEMENT,
  CASE_STATEMENT_ALTERNATIVE,
  CHOICE,
  CHOICES,
  COMPONENT_CONFIGURATION,
  COMPONENT_DECLARATION,
  COMPONENT_INSTANTIATION_STATEMENT,
  COMPONENT_SPECIFICATION,
  COMPOSITE_TYPE_DEFINITION,
  CONCURRENT_ASSERTION_STATEMENT,
  CONCURRENT_PROCEDURE_CALL_STATEMENT,
  CONCURRENT_SIGNAL_ASSIGNMENT_STATEMENT,
  CONCURRENT_STATEMENT,
  CONDITION,
  CONDITIONAL_EXPRESSION,
  CONDITIONAL_SIGNAL_ASSIGNMENT,
  CONDITIONAL_WAVEFORMS,
  CONDITIONAL_WAVEFORMS_ELEMENT,
  CONDITION_CLAUSE,
  CONFIGURATION_DECLARATION,
  CONFIGURATION_DECLARATIVE_ITEM,
  CONFIGURATION_DECLARATIVE_PART,
  CONFIGURATION_ITEM,
  CONFIGURATION_SPECIFICATION,
  CONSTANT_DECLARATION,
  CONSTRAINED_ARRAY_DEFINITION,
  CONSTRAINT,
  CONTEXT_CLAUSE,
  CONTEXT_DECLARATION,
  CONTEXT_ITEM,
  DELAY_MECHANISM,
  DESIGNATOR,
  DESIGN_FILE,
  DESIGN_UNIT,
  DIRECTION,
  DISCONNECTION_SPECIFICATION,
  DISCRETE_RANGE,
  ELEMENT_ASSOCIATION,
  ELEMENT_DECLARATION,
  ELSE_GENERATE_STATEMENT,
  ELSIF_GENERATE_STATEMENT,
  ELSIF_STATEMENT,
  ENTITY_ASPECT,
  ENTITY_CLASS,
  ENTITY_DECLARATION,
  ENTITY_DECLARATIVE_ITEM,
  ENTITY_DECLARATIVE_PART,
  ENTITY_DESIGNATOR,
  ENTITY_HEADER,
  ENTITY_NAME_LIST,
  ENTITY_SPECIFICATION,
  ENTITY_STATEMENT,
  ENTITY_STATEMENT_PART,
  ENTITY_TAG,
  ENUMERATION_LITERAL,
  ENUMERATION_TYPE_DEFINITION,
  EXIT_STATEMENT,
  EXPRESSION,
  EXPRESSION_OR_NAME,
  EXTERNAL_NAME,
  FACTOR,
  FILE_DECLARATION,
  FILE_OPEN_INFORMATION,
  FILE_TYPE_DEFINITION,
  FLOATING_TYPE_DEFINITION,
  FORCE_MODE,
  FORMAL_PART,
  FOR_GENERATE_STATEMENT,
  FULL_ASSOCIATION_ELEMENT,
  FULL_CHOICES,
  FULL_TYPE_DECLARATION,
  FUNCTION_CALL,
  GENERATE_CASE_STATEMENT,
  GENERATE_STATEMENT_BODY,
  GENERATE_STATEMENT_BODY_BLOCK,
  GENERATION_SCHEME_CASE,
  GENERATION_SCHEME_FOR,
  GENERIC_CLAUSE,
  GENERIC_MAP_ASPECT,
  GROUP_DECLARATION,
  GROUP_TEMPLATE_DECLARATION,
  /**
   * This key is separate from VhdlTokenType.IDENTIFIER, the token rule that literals defines for
   * the raw identifier text.
   */
  IDENTIFIER,
  IDENTIFIER_COLON,
  IDENTIFIER_LIST,
  IF_ELSIF_CONDITION,
  IF_GENERATE_STATEMENT,
  IF_STATEMENT,
  INCOMPLETE_TYPE_DECLARATION,
  INCOMPLETE_TYPE_DEFINITION,
  INDEXED_NAME,
  INDEXED_NAME_EXPRESSIONS,
  INDEX_CONSTRAINT,
  INDEX_SUBTYPE_DEFINITION,
  INERTIAL_ACTUAL,
  INSTANTIATED_UNIT,
  INSTANTIATED_UNIT_COMPONENT,
  INSTANTIATED_UNIT_CONFIGURATION,
  INSTANTIATED_UNIT_ENTITY,
  INTEGER_TYPE_DEFINITION,
  INTERFACE_CONSTANT_DECLARATION,
  INTERFACE_DECLARATION,
  INTERFACE_ELEMENT,
  INTERFACE_FILE_DECLARATION,
  INTERFACE_LIST,
  INTERFACE_PACKAGE_DECLARATION,
  INTERFACE_SIGNAL_DECLARATION,
  INTERFACE_SUBPROGRAM_DECLARATION,
  INTERFACE_TYPE_DECLARATION,
  INTERFACE_VARIABLE_DECLARATION,
  ITERATION_SCHEME,
  LIBRARY_CLAUSE,
  LIBRARY_UNIT,
  LITERAL,
  LOOP_STATEMENT,
  LREC_SELECTED_NAME,
  LREC_SLICE_NAME,
  MODE,
  MODE_VIEW_DECLARATION,
  MODE_VIEW_ELEMENT,
  MODE_VIEW_INDICATION,
  MULTIPLYING_OPERATOR,
  NAME,
  NEXT_STATEMENT,
  NULL_STATEMENT,
  NUMERIC_LITERAL,
  OPEN_CONSTRAINT,
  OPERATOR_SYMBOL,
  OPTIONS,
  PACKAGE_BODY,
  PACKAGE_BODY_DECLARATIVE_ITEM,
  PACKAGE_DECLARATION,
  PACKAGE_DECLARATIVE_ITEM,
  PACKAGE_DECLARATIVE_PART,
  PACKAGE_INSTANTIATION_DECLARATION,
  PARAMETER_SPECIFICATION,
  PHYSICAL_LITERAL,
  PHYSICAL_TYPE_DEFINITION,
  PORT_CLAUSE,
  PORT_LIST,
  PORT_MAP_ASPECT,
  PREFIX,
  PRIMARY,
  PRIMARY_UNIT,
  PRIVATE_VARIABLE_DECLARATION,
  PROCEDURE_CALL,
  PROCEDURE_CALL_STATEMENT,
  PROCESS_DECLARATIVE_ITEM,
  PROCESS_DECLARATIVE_PART,
  PROCESS_STATEMENT,
  PROCESS_STATEMENT_PART,
  PROTECTED_TYPE_BODY,
  PROTECTED_TYPE_BODY_DECLARATIVE_ITEM,
  PROTECTED_TYPE_DECLARATION,
  PROTECTED_TYPE_DECLARATION_ITEM,
  PROTECTED_TYPE_DEFINITION,
  PROTECTED_TYPE_INSTANTIATION_DEFINITION,
  PSL_CLOCK_DECLARATION,
  PSL_DIRECTIVE,
  PSL_INFIX,
  PSL_INHERIT_CLAUSE,
  PSL_PREFIX,
  PSL_PROPERTY,
  PSL_PROPERTY_DECLARATION,
  PSL_REPETITION,
  PSL_REPLICATOR,
  PSL_SEQUENCE_DECLARATION,
  PSL_SERE,
  PSL_SERE_ELEMENT,
  PSL_TEMPORAL,
  PSL_VERIFICATION_UNIT,
  PSL_VUNIT_BINDING,
  PSL_VUNIT_ITEM,
  QUALIFIED_EXPRESSION,
  QUALIFIED_EXPRESSION_AGGREGATE,
  QUALIFIED_EXPRESSION_EXPRESSION,
  RANGE,
  RANGE_CONSTRAINT,
  RECORD_TYPE_DEFINITION,
  RELATION,
  RELATIONAL_OPERATOR,
  REPORT_STATEMENT,
  RETURN_STATEMENT,
  SCALAR_TYPE_DEFINITION,
  SECONDARY_UNIT,
  SECONDARY_UNIT_DECLARATION,
  SELECTED_EXPRESSION,
  SELECTED_FORCE_SIGNAL_ASSIGNMENT,
  SELECTED_NAME,
  SELECTED_NAME_COMMA_SEPARATED_LIST,
  SELECTED_SIGNAL_ASSIGNMENT,
  SELECTED_VARIABLE_ASSIGNMENT,
  SELECTED_WAVEFORM,
  SELECTED_WAVEFORMS,
  SELECTED_WAVEFORM_SIGNAL_ASSIGNMENT,
  SENSITIVITY_CLAUSE,
  SENSITIVITY_LIST,
  SEQUENCE_OF_STATEMENTS,
  SEQUENTIAL_BLOCK_STATEMENT,
  SEQUENTIAL_STATEMENT,
  SHIFT_EXPRESSION,
  SHIFT_OPERATOR,
  SIGN,
  SIGNAL_DECLARATION,
  SIGNAL_KIND,
  SIGNATURE,
  SIMPLE_EXPRESSION,
  SIMPLE_FORCE_SIGNAL_ASSIGNMENT_STATEMENT,
  SIMPLE_NAME,
  SIMPLE_RELEASE_SIGNAL_ASSIGNMENT_STATEMENT,
  SIMPLE_SIGNAL_ASSIGNMENT_STATEMENT,
  SIMPLE_WAVEFORM_SIGNAL_ASSIGNMENT_STATEMENT,
  SLICE_NAME,
  SUBPROGRAM_BODY,
  SUBPROGRAM_DECLARATION,
  SUBPROGRAM_DECLARATIVE_ITEM,
  SUBPROGRAM_DECLARATIVE_PART,
  SUBPROGRAM_HEADER,
  SUBPROGRAM_INSTANTIATION_DECLARATION,
  SUBPROGRAM_KIND,
  SUBPROGRAM_SPECIFICATION,
  SUBPROGRAM_SPECIFICATION_FUNCTION,
  SUBPROGRAM_SPECIFICATION_PROCEDURE,
  SUBPROGRAM_STATEMENT_PART,
  SUBTYPE_DECLARATION,
  SUBTYPE_INDICATION,
  SUFFIX,
  TARGET,
  TERM,
  TIMEOUT_CLAUSE,
  TYPE_DECLARATION,
  TYPE_DEFINITION,
  UNCONSTRAINED_ARRAY_DEFINITION,
  UNITS_DECL,
  USE_CLAUSE,
  VARIABLE_ASSIGNMENT_STATEMENT,
  VARIABLE_DECLARATION,
  WAIT_STATEMENT,
  WAVEFORM,
  WAVEFORM_ELEMENT,

  // Lexical rules, defined here
  SPACING,
  /**
   * Defined as a GenericTokenType.EOF token that consumes nothing and matches only at end of
   * input.
   */
  EOF,
  LOOKAHEAD_ARROW_IN_LIST,
  LOOKAHEAD_ATTRIBUTE_QUOTE,
  LOOKAHEAD_DIRECTION_IN_RANGE,
  LOOKAHEAD_DOT_IN_NAME,
  LOOKAHEAD_QUALIFIED_QUOTE,
  LOOKAHEAD_SLICE_PARENS,
  LOOKAHEAD_WHEN_IN_WAVEFORM,
  /**
   * LPAR_INDEX and LPAR_SLICE both consume the same LPAR punctuator and differ only in the
   * zero-width check placed in front of it.
   */
  LPAR_INDEX,
  LPAR_SLICE,
  /**
   * The PSL words are matched through word() and are not part of the reserved-word exclusion built
   * in literals, which lists only VhdlKeyword values.
   */
  PSL_ABORT,
  PSL_ALWAYS,
  PSL_BANG,
  PSL_BEFORE,
  PSL_CLOCK,
  PSL_CONCAT,
  PSL_EVENTUALLY,
  PSL_IMPLIES,
  PSL_INF,
  PSL_INHERIT,
  PSL_LBRACE,
  PSL_NEVER,
  PSL_NEXT_A,
  PSL_NEXT_E,
  PSL_NEXT_EVENT,
  PSL_NEXT_EVENT_A,
  PSL_NEXT_EVENT_E,
  PSL_NONOVERLAP,
  PSL_OVERLAP,
  PSL_PLUS_REPEAT,
  PSL_RBRACE,
  PSL_REPEAT,
  ;

  /** A letter, digit or underscore: what may continue a word. */
  private static final String WORD_PART = "[\\p{L}\\p{N}_]";

  /**
   * Enables the `protect handling by default.
   */
  public static LexerlessGrammarBuilder createGrammarBuilder() {
    return createGrammarBuilder(true);
  }

  /**
   * @param encryptedProtectPragmas whether `protect directive lines and encrypted
   *     begin_protected ... end_protected blocks are read as comments
   */
  public static LexerlessGrammarBuilder createGrammarBuilder(boolean encryptedProtectPragmas) {
    // Each helper below adds rules to this single builder, and rules refer to each other by key.
    LexerlessGrammarBuilder b = LexerlessGrammarBuilder.create();
    spacing(b, encryptedProtectPragmas);
    keywords(b);
    punctuators(b);
    literals(b);
    psl(b);
    lookaheads(b);
    b.rule(EOF).is(b.token(GenericTokenType.EOF, b.endOfInput()));
    return b;
  }

  private static void spacing(LexerlessGrammarBuilder b, boolean encryptedProtectPragmas) {
    List<Object> trivia = new ArrayList<>();
    // The possessive run takes all adjacent whitespace in one match.
    trivia.add(b.skippedTrivia(b.regexp("\\s++")));
    // A line comment stops before the line break, which is then taken as whitespace.
    trivia.add(b.commentTrivia(b.regexp("--[^\\n\\r]*+")));
    // VHDL-2008 delimited comments may span lines.
    trivia.add(b.commentTrivia(b.regexp("/\\*[\\s\\S]*?\\*/")));
    // When this is false, `protect text is not trivia and has to be matched by other rules or
    // fails to parse.
    if (encryptedProtectPragmas) {
      // An encrypted block is one comment, from its begin_protected line to its end_protected line.
      trivia.add(b.commentTrivia(b.regexp(
          "(?i)`protect\\s++begin_protected\\b[\\s\\S]*?`protect\\s++end_protected[^\\n\\r]*+")));
      // This alternative comes after the block alternative. Otherwise firstOf would take only the
      // "`protect begin_protected" line and leave the encrypted body to be lexed. \b rejects
      // "`protectx".
      trivia.add(b.commentTrivia(b.regexp("(?i)`protect\\b[^\\n\\r]*+")));
    }
    Object[] more = trivia.subList(2, trivia.size()).toArray();
    b.rule(SPACING).is(b.zeroOrMore(b.firstOf(trivia.get(0), trivia.get(1), more)));
  }

  private static void keywords(LexerlessGrammarBuilder b) {
    for (VhdlKeyword keyword : VhdlKeyword.values()) {
      // Only values made of letters and underscores count as words. Those get case-insensitive
      // matching and a boundary check. Any other value takes the else branch.
      if (isWord(keyword.getValue())) {
        // Not the start of a longer identifier: "in" does not match in "inout" or "in_a".
        b.rule(keyword).is(b.regexp("(?i)" + keyword.getValue()), b.nextNot(b.regexp(WORD_PART)), SPACING);
      } else {
        // The value is used as a regular expression, case-sensitive and without a boundary check,
        // so any metacharacters in it act as regex syntax.
        b.rule(keyword).is(b.regexp(keyword.getValue()), SPACING);
      }
    }
  }

  /**
   * A delimiter does not match the start of a longer one: "<" is not taken from "<=", so the
   * grammar may try the short form first.
   */
  private static void punctuators(LexerlessGrammarBuilder b) {
    for (VhdlPunctuator punctuator : VhdlPunctuator.values()) {
      String value = punctuator.getValue();
      // Collects what longer punctuators add after this one. If the values were "<", "<=" and
      // "<>", the list for "<" would be ["=", ">"].
      List<String> longer = Arrays.stream(VhdlPunctuator.values())
          .map(VhdlPunctuator::getValue)
          .filter(other -> other.length() > value.length() && other.startsWith(value))
          .map(other -> other.substring(value.length()))
          .toList();
      if (longer.isEmpty()) {
        // No longer punctuator starts with this value, so a plain string match is enough.
        b.rule(punctuator).is(value, SPACING);
      } else {
        // Pattern.quote makes characters such as "*" or "|" literal. With the example above, "<"
        // matches only when "=" or ">" does not follow it.
        b.rule(punctuator).is(value, b.nextNot(b.regexp(longer.stream()
            .map(Pattern::quote).collect(Collectors.joining("|")))), SPACING);
      }
    }
  }

  private static void literals(LexerlessGrammarBuilder b) {
    // An unescaped alternation of all word keywords, used to keep them out of IDENTIFIER.
    String reserved = Arrays.stream(VhdlKeyword.values())
        .map(VhdlKeyword::getValue)
        .filter(VhdlLexer::isWord)
        .collect(Collectors.joining("|"));
    // A letter prefix directly followed by a quote starts a bit string literal, not a name.
    String bitStringPrefix = "(?:[us]?[box]|d)\"";
    // A reserved word is rejected only when no word character follows it: "in" is refused but
    // "in_a" and "inout" are accepted unless they are keywords themselves. A name followed by a
    // quote, such as x"FF", is refused so it can lex as a bit string. Extended identifiers repeat
    // backslash-delimited segments, so \a\\b\ matches as \a\ followed by \b\.
    b.rule(VhdlTokenType.IDENTIFIER).is(b.regexp("(?i)(?!(?:" + reserved + ")(?!" + WORD_PART + "))"
        + "(?!" + bitStringPrefix + ")"
        + "(?:\\p{L}" + WORD_PART + "*+|(?:\\\\[^\\\\\\n\\r]*+\\\\)++)"), SPACING);
    // Exactly one character between quotes, so "'a'" and "'''" match, but the quote in "x'length"
    // does not, because 'l is not closed after one character.
    b.rule(VhdlTokenType.CHARACTER_LITERAL).is(b.regexp("'[^\\n\\r]'"), SPACING);
    // A doubled quote stays inside the literal, so "a""b" is one token. The literal cannot span
    // lines.
    b.rule(VhdlTokenType.STRING_LITERAL).is(b.regexp("\"(?:[^\"\\n\\r]|\"\")*+\""), SPACING);
    // The width digits are optional and the body is any run of non-quote characters, so both X"FF"
    // and 12UX"F0F" match.
    b.rule(VhdlTokenType.BIT_STRING_LITERAL).is(
        b.regexp("(?i)(?:[0-9][0-9_]*+)?" + bitStringPrefix + "[^\"\\n\\r]*+\""), SPACING);
    // The exponent is optional and may be signed, for example E+3 or e-1_0.
    String exponent = "(?:[eE][+-]?[0-9][0-9_]*+)?";
    // Matches forms such as 16#FF# or 2#1010.01#E2. The digits between the hashes are not checked
    // against the base.
    b.rule(VhdlTokenType.BASED_LITERAL).is(
        b.regexp("[0-9][0-9_]*+#[0-9a-fA-F_]++(?:\\.[0-9a-fA-F_]++)?#" + exponent), SPACING);
    // The possessive digit runs cannot give back characters. In "16#FF#" the match reaches "#" and
    // the look-ahead then fails, and in 8x"FF" the "x\"" prefix fails it, so these fall to the
    // based and bit-string rules.
    b.rule(VhdlTokenType.DECIMAL_LITERAL).is(
        b.regexp("[0-9][0-9_]*+(?:\\.[0-9][0-9_]*+)?" + exponent + "(?![#0-9_]|(?i:" + bitStringPrefix + "))"),
        SPACING);
  }

  /**
   * Each PSL word has its own boundary check, so PSL_NEXT_EVENT does not match the start of
   * "next_event_a", because "_" follows.
   */
  private static void psl(LexerlessGrammarBuilder b) {
    word(b, PSL_CLOCK, "clock");
    word(b, PSL_INHERIT, "inherit");
    word(b, PSL_ALWAYS, "always");
    word(b, PSL_NEVER, "never");
    word(b, PSL_EVENTUALLY, "eventually");
    word(b, PSL_NEXT_A, "next_a");
    word(b, PSL_NEXT_E, "next_e");
    word(b, PSL_NEXT_EVENT, "next_event");
    word(b, PSL_NEXT_EVENT_A, "next_event_a");
    word(b, PSL_NEXT_EVENT_E, "next_event_e");
    // Accepts both "before" and "before_".
    word(b, PSL_BEFORE, "before_?");
    // Accepts "abort", "async_abort" and "sync_abort".
    word(b, PSL_ABORT, "(?:async_|sync_)?abort");
    word(b, PSL_INF, "inf");
    b.rule(PSL_LBRACE).is("{", SPACING);
    b.rule(PSL_RBRACE).is("}", SPACING);
    b.rule(PSL_BANG).is("!", SPACING);
    // Overlapping and non-overlapping suffix implication are literal strings.
    b.rule(PSL_OVERLAP).is("|->", SPACING);
    b.rule(PSL_NONOVERLAP).is("|=>", SPACING);
    // Matches either "->" or "<->".
    b.rule(PSL_IMPLIES).is(b.regexp("->|<->"), SPACING);
    // Matches either "&&" or "||".
    b.rule(PSL_CONCAT).is(b.regexp("&&|\\|\\|"), SPACING);
    // Consumes only the opening of "[*", "[=" or "[->".
    b.rule(PSL_REPEAT).is(b.regexp("\\[(?:\\*|=|->)"), SPACING);
    // Consumes only the opening "[+".
    b.rule(PSL_PLUS_REPEAT).is("[+", SPACING);
  }

  /**
   * The "(?i)" prefix applies to the whole fragment, so alternations such as
   * "(?:async_|sync_)?abort" are case-insensitive throughout.
   */
  private static void word(LexerlessGrammarBuilder b, VhdlLexer key, String regexp) {
    b.rule(key).is(b.regexp("(?i)" + regexp), b.nextNot(b.regexp(WORD_PART)), SPACING);
  }

  /**
   * Each look-ahead rule is a VhdlLookahead matcher of the given kind, and its test lives in that
   * class.
   */
  private static void lookaheads(LexerlessGrammarBuilder b) {
    b.rule(LOOKAHEAD_SLICE_PARENS).is(new VhdlLookahead(VhdlLookahead.Kind.SLICE_PARENS));
    b.rule(LOOKAHEAD_DOT_IN_NAME).is(new VhdlLookahead(VhdlLookahead.Kind.DOT_IN_NAME));
    b.rule(LOOKAHEAD_ATTRIBUTE_QUOTE).is(new VhdlLookahead(VhdlLookahead.Kind.ATTRIBUTE_QUOTE));
    b.rule(LOOKAHEAD_QUALIFIED_QUOTE).is(new VhdlLookahead(VhdlLookahead.Kind.QUALIFIED_QUOTE));
    b.rule(LOOKAHEAD_ARROW_IN_LIST).is(new VhdlLookahead(VhdlLookahead.Kind.ARROW_IN_LIST));
    b.rule(LOOKAHEAD_DIRECTION_IN_RANGE).is(new VhdlLookahead(VhdlLookahead.Kind.DIRECTION_IN_RANGE));
    b.rule(LOOKAHEAD_WHEN_IN_WAVEFORM).is(new VhdlLookahead(VhdlLookahead.Kind.WHEN_IN_WAVEFORM));
    // The parenthesis keeps the LPAR key; only the look-ahead before it differs.
    b.rule(LPAR_SLICE).is(new VhdlLookahead(VhdlLookahead.Kind.PAREN_HAS_DIRECTION), VhdlPunctuator.LPAR);
    // The same LPAR token, guarded by the PAREN_HAS_NO_DIRECTION check instead of
    // PAREN_HAS_DIRECTION.
    b.rule(LPAR_INDEX).is(new VhdlLookahead(VhdlLookahead.Kind.PAREN_HAS_NO_DIRECTION), VhdlPunctuator.LPAR);
  }

  /**
   * Digits make a value a non-word, so such a keyword is matched without case folding or a
   * boundary check.
   */
  private static boolean isWord(String value) {
    return value.chars().allMatch(c -> Character.isLetter(c) || c == '_');
  }
}
