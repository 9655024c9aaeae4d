/*
 * Slice name: a prefix followed by a list of discrete ranges.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import java.util.List;

public interface SliceNameTree extends NameTree {

  PrefixTree prefix();

  List<DiscreteRangeTree> discreteRanges();

}
