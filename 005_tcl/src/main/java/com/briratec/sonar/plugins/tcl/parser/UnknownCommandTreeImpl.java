/*
 * Keeps the given list by reference and returns it both as the children and from elements(), so
 * tree walkers and callers see the same subtrees in the same order. Changes made to the list later
 * show up in both. Visitors reach it through visitUnknownCommand.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;

import java.util.List;

public class UnknownCommandTreeImpl extends TreeImpl implements UnknownCommandTree {

  private final List<TclTree> trees;

  public UnknownCommandTreeImpl(List<TclTree> trees) {
    super(Kind.UNKNOWN_COMMAND);
    this.trees = trees;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitUnknownCommand(this);
  }

  @Override
  public Kind kind() {
    return Kind.UNKNOWN_COMMAND;
  }

  @Override
  protected Iterable<TclTree> children() {
    return Iterables.concat(
      trees
    );
  }

  @Override
  public List<TclTree> elements() {
    return trees;
  }
}
