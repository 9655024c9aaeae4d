/*
 * Lists the VHDL delimiters as grammar rule keys. Each one keeps its literal spelling, which
 * getValue returns.
 */
package com.briratec.sonar.plugins.vhdl.lexer;

import org.sonar.sslr.grammar.GrammarRuleKey;

/**
 * Delimiters of VHDL. The value is the literal spelling.
 */
public enum VhdlPunctuator implements GrammarRuleKey {
  ARROW("=>"),
  ASSIG(":="),
  AT("@"),
  BOX("<>"),
  COLON(":"),
  COMMA(","),
  CONCA("&"),
  /**
   * This is the VHDL-2008 condition operator.
   */
  COND("??"),
  DIV("/"),
  DOT("."),
  DTAR("**"),
  EQUAL("="),
  GE(">="),
  GT(">"),
  LBRACKET("["),
  LE("<="),
  LPAR("("),
  LT("<"),
  MINUS("-"),
  /**
   * The entries starting with "?" are the VHDL-2008 matching relational operators.
   */
  MTCHEQUAL("?="),
  MTCHGE("?>="),
  MTCHGT("?>"),
  MTCHLE("?<="),
  MTCHLT("?<"),
  MTCHNOTEQ("?/="),
  NOTEQ("/="),
  OR("|"),
  PLUS("+"),
  QUESTION_MARK("?"),
  QUOTE("'"),
  RBRACKET("]"),
  /**
   * "^." is the relative path step of VHDL-2008 external names.
   */
  RELATIVE("^."),
  RPAR(")"),
  SEMICOLON(";"),
  /**
   * "<<" and ">>" delimit VHDL-2008 external names.
   */
  SL("<<"),
  SR(">>"),
  STAR("*");

  private final String value;

  VhdlPunctuator(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
