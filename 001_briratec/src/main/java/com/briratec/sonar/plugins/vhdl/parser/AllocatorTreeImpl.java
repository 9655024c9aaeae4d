/*
 * Node for an allocator: the new keyword followed by the allocated type. The type is kept as a
 * general VhdlTree, so any node kind the parser builds can stand there.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class AllocatorTreeImpl extends TreeImpl implements AllocatorTree {

  VhdlInternalSyntaxToken newKeyword;
  VhdlTree type;

  public AllocatorTreeImpl(VhdlInternalSyntaxToken newKeyword, VhdlTree type) {
    super(VhdlTree.Kind.ALLOCATOR);
    this.newKeyword = newKeyword;
    this.type = type;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitAllocator(this);
  }

  @Override
  public Kind kind() {
    return Kind.ALLOCATOR;
  }

  @Override
  public VhdlTree type() {
    return type;
  }

  /**
   * Emits the keyword and then the type, with no null checks, so the parser must supply both.
   */
  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
        Collections.singleton(newKeyword),
        Collections.singleton(type));
  }

}
