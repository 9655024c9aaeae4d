package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

/**
 * Entity designators of an attribute specification, or "others" or "all".
 */
public interface EntityNameListTree extends VhdlTree {

  /**
   * Empty for "others" and "all".
   */
  List<EntityDesignatorTree> designators();

  boolean isOthers();

  boolean isAll();
}
