/*
 * One design unit: the context clause before it and the library unit it introduces.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface DesignUnitTree extends VhdlTree {

  public ContextClauseTree contextClause();
  public LibraryUnitTree libraryUnit();

}
