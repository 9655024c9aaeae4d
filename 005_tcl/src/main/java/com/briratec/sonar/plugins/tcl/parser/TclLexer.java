/*
 * Builds the token-level part of a lexerless SSLR grammar for Tcl. Enum constants serve as rule
 * keys, and createGrammarBuilder registers punctuator, keyword and literal rules on one fresh
 * builder, then makes SCRIPT_FILE the root. Most token rules end by consuming trailing spacing, so
 * the next rule starts right at the next token. There are two spacing forms: one stops at line
 * endings and one consumes them, because a newline can end a Tcl command and must stay visible
 * where that matters.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.lexer.TclKeyword;
import com.briratec.sonar.plugins.tcl.lexer.TclPunctuator;
import com.briratec.sonar.plugins.tcl.lexer.TclTokenType;
import com.sonar.sslr.api.GenericTokenType;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.sonar.sslr.grammar.GrammarRuleKey;
import org.sonar.sslr.grammar.LexerlessGrammarBuilder;

public enum TclLexer implements GrammarRuleKey {
  BRACKETS_BLOCK,
  COMMAND,
  COMMAND_ELEMENTS_FOR_BLOCK,
  COMMAND_ELEMENTS_FOR_REGEXP,
  COMMAND_ELEMENTS_FOR_STRING,
  COMMANDS_AND_TERMINATORS,
  COMMENT,
  COMMON_COMMAND_ELEMENT,
  CURLY_BRACES_BLOCK,
  EOF,
  EXPR,
  IDENTIFIER,
  LETTER_OR_DIGIT,
  NAME,
  NAMESPACE_EVAL,
  PACKAGE_PROVIDE,
  PARENTHESES_BLOCK,
  PROC,
  PUTS,
  REGEXP,
  REGSUB,
  REGEXP_EXPRESSION,
  SCRIPT_FILE,
  SET,
  SPACING,
  SPACING_WITHOUT_LINE_ENDINGS,
  STRING,
  TERMINATOR,
  UNKNOWN_COMMAND,
  VARIABLE,
  VARIABLE_INTERPOLATION,
  ;

  public static LexerlessGrammarBuilder createGrammarBuilder() {
    LexerlessGrammarBuilder b = LexerlessGrammarBuilder.create();
    punctuators(b);
    keywords(b);

    literals(b);

    b.setRootRule(SCRIPT_FILE);

    return b;
  }

  /**
   * Each keyword matches its pattern only when no letter, digit, hyphen or underscore follows
   * directly, so a keyword that is a prefix of a longer word is not taken. The trailing spacing
   * stops at line endings so that a newline after the keyword can still act as a terminator.
   */
  private static void keywords(LexerlessGrammarBuilder b) {
    for (TclKeyword keyword : TclKeyword.values()) {
      b.rule(keyword).is(
        b.regexp(keyword.getValue()),
        b.nextNot(LETTER_OR_DIGIT),
        SPACING_WITHOUT_LINE_ENDINGS
      );
    }
  }

  /**
   * Quotes, opening brackets or parentheses and the closing delimiters keep line endings for later
   * rules. The left curly brace and the semicolon instead swallow all whitespace, including
   * newlines, so a block body or the next command may begin on a following line.
   */
  private static void punctuators(LexerlessGrammarBuilder b) {
    punctuatorSpaceWithoutLineEndings(b, TclPunctuator.DOUBLE_QUOTE, TclPunctuator.DOUBLE_QUOTE.getValue());
    punctuatorSpaceWithoutLineEndings(b, TclPunctuator.LEFT_BRACKET, TclPunctuator.LEFT_BRACKET.getValue());
    punctuatorSpaceWithoutLineEndings(b, TclPunctuator.LEFT_PARENTHESIS, TclPunctuator.LEFT_PARENTHESIS.getValue());
    punctuatorSpaceWithoutLineEndings(b, TclPunctuator.RIGHT_BRACKET, TclPunctuator.RIGHT_BRACKET.getValue());
    punctuatorSpaceWithoutLineEndings(b, TclPunctuator.RIGHT_CURLY_BRACE, TclPunctuator.RIGHT_CURLY_BRACE.getValue());
    punctuatorSpaceWithoutLineEndings(b, TclPunctuator.RIGHT_PARENTHESIS, TclPunctuator.RIGHT_PARENTHESIS.getValue());
    punctuator(b, TclPunctuator.LEFT_CURLY_BRACE, TclPunctuator.LEFT_CURLY_BRACE.getValue());
    punctuator(b, TclPunctuator.SEMICOLON, TclPunctuator.SEMICOLON.getValue());
  }

  private static void punctuator(LexerlessGrammarBuilder b, GrammarRuleKey ruleKey, String value) {
    b.rule(ruleKey).is(value, SPACING);
  }

  private static void punctuatorSpaceWithoutLineEndings(LexerlessGrammarBuilder b, GrammarRuleKey ruleKey, String value) {
    b.rule(ruleKey).is(value, SPACING_WITHOUT_LINE_ENDINGS);
  }

  private static void literals(LexerlessGrammarBuilder b) {
    // Accepts Unix, Windows and old Mac endings, and tries \r\n before \r so a Windows ending is
    // one unit. Both spacing rules built from it skip a backslash directly before a line ending as
    // a continuation. Their possessive *+ never backtracks and may match nothing.
    String newLine = "(\\n|\\r\\n|\\r)";

    // Spacing and comments
    b.rule(SPACING_WITHOUT_LINE_ENDINGS).is(b.skippedTrivia(b.regexp("((\\p{Blank})|(\\\\(?=" + newLine + ")" + newLine + "))*+"))); // \p{Blank} means space or tab
    // same regular expression as in SPACING_WITHOUT_LINE_ENDINGS but with \s
    b.rule(SPACING).is(b.skippedTrivia(b.regexp("((\\s)|(\\\\(?=" + newLine + ")" + newLine + "))*+")));
    // The comment runs from # up to, but not including, the line ending. SPACING then eats that
    // ending and any blank lines, so a comment line yields no terminator token.
    b.rule(COMMENT).is(
      b.commentTrivia(
        b.regexp("#[^\\n\\r]*+")
      ),
      SPACING
    );

    // EOF
    b.rule(EOF).is(b.token(GenericTokenType.EOF, b.endOfInput()));

    // Expression tokens
    b.rule(LETTER_OR_DIGIT).is(b.regexp("[-_A-Za-z0-9]+"), SPACING_WITHOUT_LINE_ENDINGS);
    // Joins the keyword patterns with "\b|", so patterns a, b, c give "a\b|b\b|c". The last
    // alternative gets a boundary only where a caller appends one, as IDENTIFIER does.
    String allKeywords = Arrays.stream(TclKeyword.values()).map(TclKeyword::getValue).collect(Collectors.joining("\\b|"));
    // The negative lookahead rejects a whole keyword but accepts a longer word that starts with
    // one. For a keyword pattern foo, "foo" fails, while "foobar" passes because \b does not hold
    // between "foo" and "b".
    b.rule(TclTokenType.IDENTIFIER).is(
      // Regex:
      //   negative lookahead for keywords followed by a word boundary (\b)
      //   identifier characters are letters, digits, underscores, and colons (for namespaces)
      b.regexp("(?!" + allKeywords + "\\b)([a-zA-Z_\\d:]+)"),
      SPACING_WITHOUT_LINE_ENDINGS
    );
    // Takes runs of non-space characters other than braces, brackets, parentheses and semicolons.
    // One of those excluded characters is also taken when a backslash sits just before it, so a\{b
    // is read as one token.
    b.rule(TclTokenType.ANY_OTHER_CHARACTERS).is(
      // Regex for unquoted names such as paths or arguments:
      //  - any character except spaces + curly braces, indexes, semicolon
      //  - any of () {} [] ; preceded by a backslash \
      b.regexp("((?<=\\\\)[\\}\\{\\)\\(\\]\\[;]|[^\\s\\}\\{\\)\\(\\]\\[;])+"),
      SPACING_WITHOUT_LINE_ENDINGS
    );

    // Matches a brace-wrapped run without whitespace, such as {^a.*$}, only when whitespace
    // follows it. The lookahead leaves that whitespace unconsumed.
    b.rule(REGEXP_EXPRESSION).is(
      b.regexp("\\{[^\\s]*\\}(?=\\s)"),
      SPACING_WITHOUT_LINE_ENDINGS
    );
    // Inside quotes, takes non-space characters other than a quote, plus any quote with a
    // backslash right before it. This keeps \" inside the token and leaves the bare closing quote
    // to the DOUBLE_QUOTE rule.
    b.rule(TclTokenType.ANY_CHARACTERS_FOR_STRING).is(
      // Regex for quoted names
      //  - any character except a space or a double quote
      //  - a double quote preceded by a backslash \
      b.regexp("(((?<=\\\\)\")|[^\\s\"])+"),
      SPACING_WITHOUT_LINE_ENDINGS
    );
    // Matches any one keyword pattern. Word boundaries come only from the \b the join inserted,
    // since no nextNot check follows here.
    b.rule(TclTokenType.KEYWORD).is(
      b.regexp(allKeywords),
      SPACING_WITHOUT_LINE_ENDINGS
    );
    // A line ending terminates a command, and SPACING after it absorbs blank lines and
    // indentation. Several empty lines therefore give one terminator token.
    b.rule(TclTokenType.LINE_ENDING_COMMAND_TERMINATOR).is(
      b.regexp(newLine),
      SPACING
    );

    // Matches a dollar sign followed by at least one letter, digit, hyphen or underscore, such as
    // $my_var. A form like ${x} does not match this pattern.
    b.rule(TclTokenType.VARIABLE_INTERPOLATION).is(
      b.regexp("\\$[-_A-Za-z0-9]+"),
      SPACING_WITHOUT_LINE_ENDINGS
    );
  }

}
