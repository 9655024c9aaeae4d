package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Common type of the name nodes. A name can be used as a prefix and as a primary.
 */
public interface NameTree extends PrefixTree, PrimaryTree {
}
