/*
 * Declares the node type for an indexed name, which can itself serve as a prefix.
 */
package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Indexed name "prefix(index, ...)...".
 */
public interface IndexedNameTree extends NameTree, PrefixTree {

  PrefixTree prefix();
}
