package com.briratec.sonar.plugins.vhdl.api.tree;

/**
 * A comment (or a kept pragma line) attached to the token that follows it.
 */
public interface SyntaxTrivia extends VhdlSyntaxToken {

  /**
   * The comment without its delimiters ("--", or "/*" and "*&#47;").
   */
  String actualText();
}
