package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Marks the items allowed in the declarative part of an entity.
 */
public interface EntityDeclarativeItemTree extends VhdlTree {
}
