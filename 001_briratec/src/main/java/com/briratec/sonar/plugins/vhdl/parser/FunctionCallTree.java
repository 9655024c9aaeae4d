package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Call of an operator symbol with actual parameters, as in "\"and\"(a, b)".
 */
public interface FunctionCallTree extends PrefixTree, PrimaryTree {
}
