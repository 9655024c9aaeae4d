/*
 * Read-only view of a sensitivity list node, exposing the names it lists.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

public interface SensitivityListTree extends VhdlTree {

    List<NameTree> nameList();
}
