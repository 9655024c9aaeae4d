/*
 * Read view of a parenthesised aggregate, exposing its element associations in order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import java.util.List;

public interface AggregateTree extends PrimaryTree {
  List<ElementAssociationTree> elements();
}
