/*
 * A leaf syntax node of kind TRIVIA that holds only two int bounds, start and end. It has no
 * grammar rule key and no children, and visitors pass over it without any callback.
 */
package com.briratec.sonar.plugins.vhdl.model;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public class InternalSyntaxSpacing extends TreeImpl {

  private final int start;
  private final int end;

  public InternalSyntaxSpacing(int start, int end) {
    super(null);
    this.start = start;
    this.end = end;
  }

  @Override
  public Kind kind() {
    return Kind.TRIVIA;
  }

  @Override
  public boolean isLeaf() {
    return true;
  }

  @Override
  public Iterable<VhdlTree> children() {
    // Callers must check isLeaf before asking for children; TreeImpl.allChildren does so.
    throw new UnsupportedOperationException();
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // nothing to do
  }

  public int start() {
    return start;
  }

  public int end() {
    return end;
  }
}
