/*
 * Syntax node holding the list of declarative items of a process. It adds no tokens of its own, so
 * its children come only from the stored items. Visitors dispatch through
 * visitProcessDeclarativePart.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.List;

public class ProcessDeclarativePartTreeImpl extends TreeImpl implements ProcessDeclarativePartTree {
  private final List<ProcessDeclarativeItemTree> items;

  public ProcessDeclarativePartTreeImpl(List<ProcessDeclarativeItemTree> items) {
    super(VhdlTree.Kind.PROCESS_DECLARATIVE_PART);
    // The list is stored without a copy, so later changes by the caller show through items() and
    // children().
    this.items = items;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitProcessDeclarativePart(this);
  }

  @Override
  public Kind kind() {
    return Kind.PROCESS_DECLARATIVE_PART;
  }

  @Override
  public List<ProcessDeclarativeItemTree> items() {
    return items;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(items);
  }
}
