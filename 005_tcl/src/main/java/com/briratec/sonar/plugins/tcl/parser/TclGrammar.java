/*
 * Defines Tcl syntax as typed SSLR rules: each method registers a nonterminal under a TclLexer
 * key, describes it with builder combinators and hands the matched parts to TreeFactory to build
 * nodes. SCRIPT_FILE matches a whole file, and COMMANDS_AND_TERMINATORS splits it into commands.
 * Brace, bracket and parenthesis blocks recurse back into COMMANDS_AND_TERMINATORS. firstOf keeps
 * the first alternative that matches, so the order inside each firstOf decides which tree a source
 * yields.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.lexer.TclKeyword;
import com.briratec.sonar.plugins.tcl.lexer.TclPunctuator;
import com.briratec.sonar.plugins.tcl.lexer.TclTokenType;
import com.briratec.sonar.plugins.tcl.model.InternalSyntaxToken;
import com.sonar.sslr.api.typed.GrammarBuilder;

import java.util.List;

public class TclGrammar {

  private final GrammarBuilder<InternalSyntaxToken> builder;
  private final TreeFactory factory;

  public TclGrammar(GrammarBuilder<InternalSyntaxToken> builder, TreeFactory factory) {
    this.builder = builder;
    this.factory = factory;
  }

  /**
   * Contents are parsed as commands again and may be empty, since the inner part is optional.
   */
  public BracketsBlockTree BRACKETS_BLOCK() {
    return builder.<BracketsBlockTree>nonterminal(TclLexer.BRACKETS_BLOCK)
      .is(
        factory.newBracketsBlockTree(
          builder.token(TclPunctuator.LEFT_BRACKET),
          builder.optional(COMMANDS_AND_TERMINATORS()),
          builder.token(TclPunctuator.RIGHT_BRACKET)));
  }

  /**
   * Each repetition is a command with an optional terminator, or a bare terminator, so repeated
   * terminators become entries of their own. COMMAND is tried before UNKNOWN_COMMAND, so a known
   * keyword builds its specific tree and other commands fall back to the generic one. For example,
   * two commands split by a semicolon give two tuples, the first holding the semicolon.
   */
  public CommandsAndTerminatorsTree COMMANDS_AND_TERMINATORS() {
    return builder.<CommandsAndTerminatorsTree>nonterminal(TclLexer.COMMANDS_AND_TERMINATORS)
      .is(factory.newCommandsAndTerminators(
        builder.oneOrMore(
          builder.firstOf(
            factory.newTuple1(
              builder.firstOf(COMMAND(), UNKNOWN_COMMAND()),
              builder.optional(TERMINATOR())),
            TERMINATOR()))));
  }

  /**
   * Every alternative but the comment begins with its own keyword token, so at most one can start
   * at a given token. If that rule then fails, as with set followed by a name and nothing else,
   * UNKNOWN_COMMAND is tried next.
   */
  public TclTree COMMAND() {
    return builder.<TclTree>nonterminal(TclLexer.COMMAND)
      .is(
        builder.firstOf(
          builder.token(TclLexer.COMMENT),
          EXPR(),
          NAMESPACE_EVAL(),
          PACKAGE_PROVIDE(),
          PROC(),
          PUTS(),
          REGEXP(),
          REGSUB(),
          SET(),
          VARIABLE()
          ));
  }

  /**
   * STRING is tried first, so a double quote that opens a complete string is taken as one string
   * tree.
   */
  public List<TclTree> COMMAND_ELEMENTS_FOR_BLOCK() {
    return builder.<List<TclTree>>nonterminal(TclLexer.COMMAND_ELEMENTS_FOR_BLOCK)
      .is(
        builder.oneOrMore(
          builder.firstOf(
            STRING(),
            COMMON_COMMAND_ELEMENT(),
            builder.token(TclTokenType.ANY_OTHER_CHARACTERS))));
  }

  /**
   * Like the block list, but REGEXP_EXPRESSION tokens are tried before common elements; both
   * REGEXP and REGSUB use this list.
   */
  public List<TclTree> COMMAND_ELEMENTS_FOR_REGEXP() {
    return builder.<List<TclTree>>nonterminal(TclLexer.COMMAND_ELEMENTS_FOR_REGEXP)
      .is(
        builder.oneOrMore(
          builder.firstOf(
            STRING(),
            builder.token(TclLexer.REGEXP_EXPRESSION),
            COMMON_COMMAND_ELEMENT(),
            builder.token(TclTokenType.ANY_OTHER_CHARACTERS))));
  }

  /**
   * There is no nested STRING alternative here, and text uses ANY_CHARACTERS_FOR_STRING; blocks
   * and variable interpolations are still recognised between the quotes.
   */
  public List<TclTree> COMMAND_ELEMENTS_FOR_STRING() {
    return builder.<List<TclTree>>nonterminal(TclLexer.COMMAND_ELEMENTS_FOR_STRING)
      .is(
        builder.oneOrMore(
          builder.firstOf(
            COMMON_COMMAND_ELEMENT(),
            builder.token(TclTokenType.ANY_CHARACTERS_FOR_STRING)
          )));
  }

  /**
   * KEYWORD comes last, so keyword tokens among arguments are accepted as plain elements.
   */
  public TclTree COMMON_COMMAND_ELEMENT() {
    return builder.<TclTree>nonterminal(TclLexer.COMMON_COMMAND_ELEMENT)
      .is(
        builder.firstOf(
          CURLY_BRACES_BLOCK(),
          BRACKETS_BLOCK(),
          PARENTHESES_BLOCK(),
          IDENTIFIER(),
          VARIABLE_INTERPOLATION(),
          builder.token(TclTokenType.KEYWORD)
        )
      );
  }

  public CurlyBracesBlockTree CURLY_BRACES_BLOCK() {
    return builder.<CurlyBracesBlockTree>nonterminal(TclLexer.CURLY_BRACES_BLOCK)
      .is(
        factory.newCurlyBracesBlockTree(
          builder.token(TclPunctuator.LEFT_CURLY_BRACE),
          builder.optional(COMMANDS_AND_TERMINATORS()),
          builder.token(TclPunctuator.RIGHT_CURLY_BRACE)));
  }

  public ExprTree EXPR() {
    return builder.<ExprTree>nonterminal(TclLexer.EXPR)
      .is(
        factory.newExprTree(
          builder.token(TclKeyword.EXPR),
          COMMAND_ELEMENTS_FOR_BLOCK()));
  }

  public IdentifierTree IDENTIFIER() {
    return builder.<IdentifierTree>nonterminal(TclLexer.IDENTIFIER)
      .is(factory.newIdentifierTree(builder.token(TclTokenType.IDENTIFIER)));
  }

  /**
   * Matches the same token type as IDENTIFIER; only the tree built differs, marking the name a
   * command declares.
   */
  public NameTree NAME() {
    return builder.<NameTree>nonterminal(TclLexer.NAME)
      .is(factory.newNameTree(builder.token(TclTokenType.IDENTIFIER)));
  }

  public NamespaceEvalTree NAMESPACE_EVAL() {
    return builder.<NamespaceEvalTree>nonterminal(TclLexer.NAMESPACE_EVAL)
      .is(
        factory.newNamespaceEvalTree(
          builder.token(TclKeyword.NAMESPACE),
          builder.token(TclKeyword.EVAL),
          NAME(),
          CURLY_BRACES_BLOCK()
        )
      );
  }

  /**
   * Unlike the other keyword rules, the elements after the name are optional.
   */
  public PackageProvideTree PACKAGE_PROVIDE() {
    return builder.<PackageProvideTree>nonterminal(TclLexer.PACKAGE_PROVIDE)
      .is(
        factory.newPackageProvideTree(
          builder.token(TclKeyword.PACKAGE),
          builder.token(TclKeyword.PROVIDE),
          NAME(),
          builder.optional(COMMAND_ELEMENTS_FOR_BLOCK())
        )
      );
  }

  public ParenthesesBlockTree PARENTHESES_BLOCK() {
    return builder.<ParenthesesBlockTree>nonterminal(TclLexer.PARENTHESES_BLOCK)
      .is(
        factory.newParenthesisBlockTree(
          builder.token(TclPunctuator.LEFT_PARENTHESIS),
          builder.optional(COMMANDS_AND_TERMINATORS()),
          builder.token(TclPunctuator.RIGHT_PARENTHESIS)));
  }

  /**
   * Alternatives are tried in order: first a brace block of parameters and a body block, then the
   * args keyword in place of the parameter block. Both build through newProcTree.
   */
  public ProcTree PROC() {
    return builder.<ProcTree>nonterminal(TclLexer.PROC)
      .is(
        builder.firstOf(
          factory.newProcTree(
            builder.token(TclKeyword.PROC),
            NAME(),
            CURLY_BRACES_BLOCK(),
            CURLY_BRACES_BLOCK()
            ),
          factory.newProcTree(
            builder.token(TclKeyword.PROC),
            NAME(),
            builder.token(TclKeyword.ARGS),
            CURLY_BRACES_BLOCK()
          )));
  }

  public PutsTree PUTS() {
    return builder.<PutsTree>nonterminal(TclLexer.PUTS)
      .is(
        factory.newPutsTree(
          builder.token(TclKeyword.PUTS),
          COMMAND_ELEMENTS_FOR_BLOCK()
        )
      );
  }

  public RegexpTree REGEXP() {
    return builder.<RegexpTree>nonterminal(TclLexer.REGEXP)
      .is(
        factory.newRegexpTree(
          builder.token(TclKeyword.REGEXP),
          COMMAND_ELEMENTS_FOR_REGEXP()
        )
      );
  }

  public RegsubTree REGSUB() {
    return builder.<RegsubTree>nonterminal(TclLexer.REGSUB)
      .is(
        factory.newRegsubTree(
          builder.token(TclKeyword.REGSUB),
          COMMAND_ELEMENTS_FOR_REGEXP()
        )
      );
  }

  /**
   * Leading SPACING, then optional commands (absent for an empty file), then EOF, so the whole
   * input must be consumed.
   */
  public ScriptFileTree SCRIPT_FILE() {
    return builder.<ScriptFileTree>nonterminal(TclLexer.SCRIPT_FILE)
      .is(
        factory.newScriptFileTree(
          builder.token(TclLexer.SPACING),
          builder.optional(COMMANDS_AND_TERMINATORS()),
          builder.token(TclLexer.EOF)));
  }

  /**
   * Needs a name plus at least one element, since COMMAND_ELEMENTS_FOR_BLOCK is oneOrMore.
   */
  public SetTree SET() {
    return builder.<SetTree>nonterminal(TclLexer.SET)
      .is(
        factory.newSetTree(
          builder.token(TclKeyword.SET),
          NAME(),
          COMMAND_ELEMENTS_FOR_BLOCK()
        )
      );
  }

  /**
   * Both quotes are DOUBLE_QUOTE and the content is optional, so an empty pair of quotes still
   * matches.
   */
  public StringTree STRING() {
    return builder.<StringTree>nonterminal(TclLexer.STRING)
      .is(
        factory.newStringTree(
          builder.token(TclPunctuator.DOUBLE_QUOTE),
          builder.optional(COMMAND_ELEMENTS_FOR_STRING()),
          builder.token(TclPunctuator.DOUBLE_QUOTE)
        )
      );
  }

  public TerminatorTree TERMINATOR() {
    return builder.<TerminatorTree>nonterminal(TclLexer.TERMINATOR)
      .is(
        factory.newTerminatorTree(
          builder.firstOf(
            builder.token(TclPunctuator.SEMICOLON),
            builder.token(TclTokenType.LINE_ENDING_COMMAND_TERMINATOR)
          )));
  }

  /**
   * Fallback when no COMMAND alternative matches: one or more generic elements, with no keyword.
   */
  public UnknownCommandTree UNKNOWN_COMMAND() {
    return builder.<UnknownCommandTree>nonterminal(TclLexer.UNKNOWN_COMMAND)
      .is(
        factory.newUnknownCommandTree(
          COMMAND_ELEMENTS_FOR_BLOCK()
        )
      );
  }

  public VariableTree VARIABLE() {
    return builder.<VariableTree>nonterminal(TclLexer.VARIABLE)
      .is(
        factory.newVariableTree(
          builder.token(TclKeyword.VARIABLE),
          NAME(),
          COMMAND_ELEMENTS_FOR_BLOCK()
        )
      );
  }

  /**
   * Wraps one lexer VARIABLE_INTERPOLATION token without splitting it.
   */
  public VariableInterpolationTree VARIABLE_INTERPOLATION() {
    return builder.<VariableInterpolationTree>nonterminal(TclLexer.VARIABLE_INTERPOLATION)
      .is(
        factory.newVariableInterpolationTree(
          builder.token(TclTokenType.VARIABLE_INTERPOLATION)
        )
      );
  }
}
