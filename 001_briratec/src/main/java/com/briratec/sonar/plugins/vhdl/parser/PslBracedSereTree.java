/*
 * PSL braced sequence that can be used both as a prefix operand and as a sequence element.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface PslBracedSereTree extends PslPrefixTree, PslSereElementTree {
  PslSereTree sere();
}
