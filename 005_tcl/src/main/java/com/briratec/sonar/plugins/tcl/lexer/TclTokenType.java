package com.briratec.sonar.plugins.tcl.lexer;

import org.sonar.sslr.grammar.GrammarRuleKey;

/**
 * Token rules defined by regular expressions in TclLexer.
 */
public enum TclTokenType implements GrammarRuleKey {
  ANY_CHARACTERS_FOR_STRING,
  ANY_OTHER_CHARACTERS,
  IDENTIFIER,
  KEYWORD,
  LINE_ENDING_COMMAND_TERMINATOR,
  VARIABLE_INTERPOLATION
}
