/*
 * PSL prefix operand made of a property enclosed in parentheses.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface PslParenthesizedTree extends PslPrefixTree {
  PslPropertyTree property();
}
