/*
 * Syntax tree node for a protected type instantiation: the new keyword, the name of the protected
 * type and an optional generic map. Visitors dispatch through accept, name() and genericMap()
 * expose the parts, and children() lists them in source order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

public class ProtectedTypeInstantiationDefinitionTreeImpl extends TreeImpl implements ProtectedTypeInstantiationDefinitionTree {

  private final VhdlInternalSyntaxToken newKeyword;
  private final NameTree name;
  @Nullable
  private final GenericMapTree genericMap;

  public ProtectedTypeInstantiationDefinitionTreeImpl(
    VhdlInternalSyntaxToken newKeyword,
    NameTree name,
    @Nullable GenericMapTree genericMap) {
    super(Kind.PROTECTED_TYPE_INSTANTIATION_DEFINITION);
    this.newKeyword = newKeyword;
    this.name = name;
    this.genericMap = genericMap;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitProtectedTypeInstantiationDefinition(this);
  }

  @Override
  public Kind kind() {
    return Kind.PROTECTED_TYPE_INSTANTIATION_DEFINITION;
  }

  @Override
  public NameTree name() {
    return name;
  }

  @Override
  @Nullable
  public GenericMapTree genericMap() {
    return genericMap;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Builds a fresh list on each call, so callers cannot change this node's children through it.
    // A missing generic map is skipped, which gives two children instead of three.
    List<VhdlTree> nodes = new ArrayList<>();
    nodes.add(newKeyword);
    nodes.add(name);
    if (genericMap != null) {
      nodes.add(genericMap);
    }
    return Iterables.concat(nodes);
  }

}
