/*
 * Single-character punctuation of the grammar, each constant holding the exact text it stands for,
 * which getValue returns, such as "{" for LEFT_CURLY_BRACE.
 */
package com.briratec.sonar.plugins.tcl.lexer;

import org.sonar.sslr.grammar.GrammarRuleKey;

public enum TclPunctuator implements GrammarRuleKey {
  DOUBLE_QUOTE("\""),
  LEFT_BRACKET("["),
  RIGHT_BRACKET("]"),
  LEFT_PARENTHESIS("("),
  RIGHT_PARENTHESIS(")"),
  LEFT_CURLY_BRACE("{"),
  RIGHT_CURLY_BRACE("}"),
  SEMICOLON(";");

  private final String value;

  TclPunctuator(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
