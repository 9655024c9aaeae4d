/*
 * Models a VHDL binding indication whose four parts, the use keyword, entity aspect, generic map
 * and port map, are each optional and held as nullable fields fixed at construction. The visitor
 * has no hook for this node, so accept hands the visitor to each present child in turn. The
 * accessors return the entity and the two maps to callers that need them directly.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Binding indication "[use entity_aspect] [generic map] [port map]"; every part may be absent.
 */
public class BindingIndicationTreeImpl extends TreeImpl implements BindingIndicationTree {

  private final @Nullable VhdlInternalSyntaxToken useKeyword;
  private final @Nullable EntityTree entity;
  private final @Nullable GenericMapTree genericMap;
  private final @Nullable PortMapTree portMap;

  public BindingIndicationTreeImpl(
    @Nullable VhdlInternalSyntaxToken useKeyword,
    @Nullable EntityTree entity,
    @Nullable GenericMapTree genericMap,
    @Nullable PortMapTree portMap) {
    super(Kind.BINDING_INDICATION);
    this.useKeyword = useKeyword;
    this.entity = entity;
    this.genericMap = genericMap;
    this.portMap = portMap;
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
    return Kind.BINDING_INDICATION;
  }

  @Override
  public @Nullable GenericMapTree genericMap() {
    return genericMap;
  }

  @Override
  public @Nullable PortMapTree portMap() {
    return portMap;
  }

  @Override
  public @Nullable EntityTree entity() {
    return entity;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Each absent part becomes an empty list, so only present parts appear, in source order. A
    // binding of only "use entity work.e" yields two children, and a fully empty indication yields
    // none.
    return Iterables.concat(
      useKeyword != null ? Collections.singleton(useKeyword) : Collections.emptyList(),
      entity != null ? Collections.singleton(entity) : Collections.emptyList(),
      genericMap != null ? Collections.singleton(genericMap) : Collections.emptyList(),
      portMap != null ? Collections.singleton(portMap) : Collections.emptyList());
  }
}
