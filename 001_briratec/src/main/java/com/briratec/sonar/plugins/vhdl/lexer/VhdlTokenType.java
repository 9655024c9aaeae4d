package com.briratec.sonar.plugins.vhdl.lexer;

import org.sonar.sslr.grammar.GrammarRuleKey;

/**
 * Lexical elements of VHDL whose spelling varies.
 */
public enum VhdlTokenType implements GrammarRuleKey {
  IDENTIFIER,
  CHARACTER_LITERAL,
  STRING_LITERAL,
  BIT_STRING_LITERAL,
  DECIMAL_LITERAL,
  BASED_LITERAL
}
