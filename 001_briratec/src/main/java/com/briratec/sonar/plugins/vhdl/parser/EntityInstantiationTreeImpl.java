/*
 * Syntax node for the "entity" form of an instantiated unit, visited through
 * visitEntityInstantiation. It stores the keyword, the entity name and an optional parenthesised
 * architecture. Only the name and the architecture have accessors; the keyword and parenthesis
 * tokens are reachable only through children().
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
 * Instantiated unit "entity name [(architecture)]"; the parentheses and the architecture are all
 * null or all set.
 */
public class EntityInstantiationTreeImpl extends TreeImpl implements EntityInstantiationTree {

  private final VhdlInternalSyntaxToken entityKeyword;
  private final NameTree name;
  /**
   * Set together with architectureName and rightParenthesis; children() checks each of the three
   * separately.
   */
  private final @Nullable VhdlInternalSyntaxToken leftParenthesis;
  private final @Nullable IdentifierTree architectureName;
  private final @Nullable VhdlInternalSyntaxToken rightParenthesis;

  public EntityInstantiationTreeImpl(
    VhdlInternalSyntaxToken entityKeyword,
    NameTree name,
    @Nullable VhdlInternalSyntaxToken leftParenthesis,
    @Nullable IdentifierTree architectureName,
    @Nullable VhdlInternalSyntaxToken rightParenthesis) {
    super(Kind.INSTANTIATED_UNIT_ENTITY);
    this.entityKeyword = entityKeyword;
    this.name = name;
    this.leftParenthesis = leftParenthesis;
    this.architectureName = architectureName;
    this.rightParenthesis = rightParenthesis;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitEntityInstantiation(this);
  }

  @Override
  public Kind kind() {
    return Kind.INSTANTIATED_UNIT_ENTITY;
  }

  @Override
  public NameTree name() {
    return name;
  }

  @Override
  public @Nullable IdentifierTree architectureName() {
    return architectureName;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Trace: "entity lib.unit(arch)" gives entity, lib.unit, (, arch and ). A plain "entity
    // lib.unit" gives only the first two, because the three optional slots become empty lists.
    return Iterables.concat(
      Collections.singleton(entityKeyword),
      Collections.singleton(name),
      leftParenthesis != null ? Collections.singleton(leftParenthesis) : Collections.emptyList(),
      architectureName != null ? Collections.singleton(architectureName) : Collections.emptyList(),
      rightParenthesis != null ? Collections.singleton(rightParenthesis) : Collections.emptyList());
  }
}
