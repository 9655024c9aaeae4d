/*
 * Wraps a separated list of selected names as a tree node. children walks the names together with
 * their separators, and list() returns the same list object it was built with.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

public class SelectedNameCommaSeparatedListTreeImpl extends TreeImpl implements SelectedNameCommaSeparatedListTree {

  private final SeparatedList<SelectedNameTree> list;

  public SelectedNameCommaSeparatedListTreeImpl(SeparatedList<SelectedNameTree> list) {
    super(Kind.SELECTED_NAME_COMMA_SEPARATED_LIST);
    this.list = list;
  }

  @Override
  public Kind kind() {
    return Kind.SELECTED_NAME_COMMA_SEPARATED_LIST;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Children come from elementsAndSeparators rather than from the names alone, so tree walks
    // also reach the separator tokens the list holds.
    return list.elementsAndSeparators();
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitSelectedNameCommaSeparatedList(this);
  }

  @Override
  public SeparatedList<SelectedNameTree> list() {
    return list;
  }
}
