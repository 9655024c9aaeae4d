/*
 * Holds an entity specification: a name list, a colon token and an entity class token. The
 * accessors expose the list and the class. The colon is reachable only through children(), which
 * replays all three parts in source order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class EntitySpecificationTreeImpl extends TreeImpl implements EntitySpecificationTree {

  EntityNameListTree entityNameList;
  /**
   * No accessor returns this token; tree walkers see it only as the middle child.
   */
  VhdlInternalSyntaxToken colonPunc;
  VhdlInternalSyntaxToken entityClass;

  public EntitySpecificationTreeImpl (EntityNameListTree entityNameList, VhdlInternalSyntaxToken colonPunc, VhdlInternalSyntaxToken entityClass) {
    super(Kind.ENTITY_SPECIFICATION);
    this.entityNameList = entityNameList;
    this.colonPunc = colonPunc;
    this.entityClass = entityClass;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitEntitySpecification(this);
  }

  @Override
  public Kind kind() {
    return Kind.ENTITY_SPECIFICATION;
  }

  @Override
  public EntityNameListTree entityNameList() {
    return this.entityNameList;
  }

  @Override
  public VhdlInternalSyntaxToken entityClass() {
    return this.entityClass;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Each field is wrapped without a null check, so all three are expected to be set. Children
    // always come out as name list, colon, entity class.
    return Iterables.concat(Collections.singleton(entityNameList), Collections.singleton(colonPunc), Collections.singleton(entityClass));
  }

}
