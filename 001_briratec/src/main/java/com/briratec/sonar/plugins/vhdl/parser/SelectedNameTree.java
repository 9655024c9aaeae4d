/*
 * Read-only view of a selected name, split into its prefix parts and its final suffix.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

public interface SelectedNameTree extends NameTree {

  List<PrefixTree> prefix();

  VhdlTree suffix();
}
