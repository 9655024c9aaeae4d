/*
 * Read-only view of a comma-separated list of selected names.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface SelectedNameCommaSeparatedListTree extends VhdlTree {

  SeparatedList<SelectedNameTree> list();
}
