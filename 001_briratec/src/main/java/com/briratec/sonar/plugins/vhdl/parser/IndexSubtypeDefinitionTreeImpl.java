/*
 * Represents the 'type_mark range <>' index of an unconstrained array as a node with three fixed
 * children: the type mark name, the range keyword and the box token. It has no accessors beyond
 * kind(), so visitors reach the parts only by walking the children.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

/**
 * Index subtype definition "type_mark range <>".
 */
public class IndexSubtypeDefinitionTreeImpl extends TreeImpl implements IndexSubtypeDefinitionTree {

  private final NameTree typeMark;
  private final VhdlInternalSyntaxToken rangeKeyword;
  private final VhdlInternalSyntaxToken box;

  public IndexSubtypeDefinitionTreeImpl(NameTree typeMark, VhdlInternalSyntaxToken rangeKeyword, VhdlInternalSyntaxToken box) {
    super(Kind.INDEX_SUBTYPE_DEFINITION);
    this.typeMark = typeMark;
    this.rangeKeyword = rangeKeyword;
    this.box = box;
  }

  /**
   * There is no dedicated visit method, so the children are visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    for (VhdlTree child : getChildren()) {
      child.accept(visitor);
    }
  }

  @Override
  public Kind kind() {
    return Kind.INDEX_SUBTYPE_DEFINITION;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // None of the three parts is optional, so each is wrapped without a null check; for 'natural
    // range <>' the children are natural, range and <>.
    return Iterables.concat(Collections.singleton(typeMark), Collections.singleton(rangeKeyword), Collections.singleton(box));
  }
}
