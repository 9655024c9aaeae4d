package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Instantiation list, colon and component name.
 */
public interface ComponentSpecificationTree extends VhdlTree {

  /**
   * The "all" or "others" keyword, or the identifier list.
   */
  VhdlTree instantiationList();

  NameTree name();
}
