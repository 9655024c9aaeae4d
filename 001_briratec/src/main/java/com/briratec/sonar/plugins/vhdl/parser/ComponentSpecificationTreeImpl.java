/*
 * Holds a parsed component specification as a syntax-tree node made of an instantiation list, a
 * colon token and a name. Visitors reach it through accept, which calls back
 * visitComponentSpecification, and generic tree walks reach its parts through children.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class ComponentSpecificationTreeImpl extends TreeImpl implements ComponentSpecificationTree {

  VhdlTree instantiationList;
  VhdlInternalSyntaxToken colon;
  NameTree name;

  public ComponentSpecificationTreeImpl(VhdlTree instantiationList, VhdlInternalSyntaxToken colon, NameTree name) {
    super(Kind.COMPONENT_SPECIFICATION);
    this.instantiationList = instantiationList;
    this.colon = colon;
    this.name = name;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitComponentSpecification(this);
  }

  @Override
  public VhdlTree instantiationList() {
    return instantiationList;
  }

  @Override
  public NameTree name() {
    return name;
  }

  @Override
  public Kind kind() {
    return Kind.COMPONENT_SPECIFICATION;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Each of the three parts is wrapped unconditionally, so the iterable always yields exactly
    // three entries in instantiation list, colon, name order; the colon has no accessor and is
    // reachable only here.
    return Iterables.concat(
      Collections.singleton(instantiationList), Collections.singleton(colon), Collections.singleton(name));
  }
}
