/*
 * Syntax node pairing an entity tag with an optional signature inside attribute specifications. It
 * has no visitor callback of its own and passes the visitor on to its children instead.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Entity designator "entity_tag [signature]".
 */
public class EntityDesignatorTreeImpl extends TreeImpl implements EntityDesignatorTree {

  private final EntityTagTree entityTag;
  private final @Nullable SignatureTree signature;

  public EntityDesignatorTreeImpl(EntityTagTree entityTag, @Nullable SignatureTree signature) {
    super(Kind.ENTITY_DESIGNATOR);
    this.entityTag = entityTag;
    this.signature = signature;
  }

  /**
   * There is no dedicated visit method, so the children are visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // The node itself is never reported to the visitor; each child receives it in turn.
    for (VhdlTree child : getChildren()) {
      child.accept(visitor);
    }
  }

  @Override
  public Kind kind() {
    return Kind.ENTITY_DESIGNATOR;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The tag comes first, then the signature only when present; a null signature adds nothing.
    return Iterables.concat(
      Collections.singleton(entityTag),
      signature != null ? Collections.singleton(signature) : Collections.emptyList());
  }
}
