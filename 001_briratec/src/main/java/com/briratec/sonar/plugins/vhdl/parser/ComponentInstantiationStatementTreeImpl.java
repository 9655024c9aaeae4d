/*
 * Stores the label, colon, instantiated unit, optional generic and port maps, and semicolon of an
 * instantiation statement. Accessors return the parts, and accept() hands the node to a single
 * visitor callback. children() lists the present parts in source order for generic traversal.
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
 * Instantiation statement "label : instantiated_unit [generic_map] [port_map];".
 */
public class ComponentInstantiationStatementTreeImpl extends TreeImpl implements ComponentInstantiationStatementTree {

  private final IdentifierTree label;
  /**
   * The colon and semicolon have no accessors and appear only through children().
   */
  private final VhdlInternalSyntaxToken colon;
  private final InstantiatedUnitTree instantiatedUnit;
  /**
   * Null when the statement has no generic map, in which case children() leaves it out.
   */
  private final @Nullable GenericMapTree genericMap;
  private final @Nullable PortMapTree portMap;
  private final VhdlInternalSyntaxToken semicolon;

  public ComponentInstantiationStatementTreeImpl(
    IdentifierTree label,
    VhdlInternalSyntaxToken colon,
    InstantiatedUnitTree instantiatedUnit,
    @Nullable GenericMapTree genericMap,
    @Nullable PortMapTree portMap,
    VhdlInternalSyntaxToken semicolon) {
    super(Kind.COMPONENT_INSTANTIATION_STATEMENT);
    this.label = label;
    this.colon = colon;
    this.instantiatedUnit = instantiatedUnit;
    this.genericMap = genericMap;
    this.portMap = portMap;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // Unlike the declaration nodes, this callback is not surrounded by visitDeclaration and
    // leaveDeclaration calls.
    visitor.visitComponentInstantiationStatement(this);
  }

  @Override
  public Kind kind() {
    return Kind.COMPONENT_INSTANTIATION_STATEMENT;
  }

  @Override
  public IdentifierTree label() {
    return label;
  }

  @Override
  public InstantiatedUnitTree instantiatedUnit() {
    return instantiatedUnit;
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
  protected Iterable<VhdlTree> children() {
    // Missing maps are skipped rather than listed as null. For "u1 : entity work.e port map (a =>
    // b);" this gives the label, colon, unit, port map and semicolon, which is five children.
    return Iterables.concat(
      Collections.singleton(label),
      Collections.singleton(colon),
      Collections.singleton(instantiatedUnit),
      genericMap != null ? Collections.singleton(genericMap) : Collections.emptyList(),
      portMap != null ? Collections.singleton(portMap) : Collections.emptyList(),
      Collections.singleton(semicolon));
  }
}
