package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

/**
 * Declarations between the header and "begin" or "end" of an entity.
 */
public interface EntityDeclarativePartTree extends VhdlTree {

  List<EntityDeclarativeItemTree> items();
}
