/*
 * Tree node pairing a design unit's context clause with its library unit. DesignFileTreeImpl reads
 * libraryUnit() from each unit to sort the units by kind, and children() lists the clause before
 * the library unit.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;

public class DesignUnitTreeImpl extends TreeImpl implements DesignUnitTree {

  private final ContextClauseTree contextClause;
  private final LibraryUnitTree libraryUnit;

  public DesignUnitTreeImpl(ContextClauseTree contextClause, LibraryUnitTree libraryUnit) {
    super(Kind.DESIGN_UNIT);
    this.contextClause = contextClause;
    this.libraryUnit = libraryUnit;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitDesignUnit(this);
  }

  @Override
  public VhdlTree.Kind kind() {
    return Kind.DESIGN_UNIT;
  }

  @Override
  public ContextClauseTree contextClause() {
    return contextClause;
  }

  @Override
  public LibraryUnitTree libraryUnit() {
    return libraryUnit;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // A null part is left out, so a unit built without a context clause walks only its library
    // unit.
    return Iterables.concat(contextClause != null ? Collections.singleton(contextClause) : Collections.emptyList(),
                            libraryUnit != null ? Collections.singleton(libraryUnit) : Collections.emptyList());
  }
}
