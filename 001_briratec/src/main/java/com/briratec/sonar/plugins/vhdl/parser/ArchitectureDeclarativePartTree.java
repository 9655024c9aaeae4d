/*
 * Read view of the declarations between an architecture's is and begin keywords, as an ordered
 * list of block declarative items.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

public interface ArchitectureDeclarativePartTree extends VhdlTree {

  List<BlockDeclarativeItemTree> blockDeclarativeItems();
}
