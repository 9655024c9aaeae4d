/*
 * Concrete node for an access type definition. The parser hands the constructor the access keyword
 * token and a subtype indication. Accept routes visitors to visitAccessTypeDefinition, and
 * children yields both parts in source order for generic tree walks.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class AccessTypeDefinitionTreeImpl extends TreeImpl implements AccessTypeDefinitionTree {

  VhdlInternalSyntaxToken accessKeyword;
  SubtypeIndicationTree subtypeIndication;

  public AccessTypeDefinitionTreeImpl(
      VhdlInternalSyntaxToken accessKeyword,
      SubtypeIndicationTree subtypeIndication) {
    super(VhdlTree.Kind.ACCESS_TYPE_DEFINITION);
    this.accessKeyword = accessKeyword;
    this.subtypeIndication = subtypeIndication;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitAccessTypeDefinition(this);
  }

  @Override
  public Kind kind() {
    return Kind.ACCESS_TYPE_DEFINITION;
  }

  @Override
  public SubtypeIndicationTree subtypeIndication() {
    return subtypeIndication;
  }

  /**
   * Emits the keyword first, then the subtype indication, matching source order. Neither part is
   * null-checked, unlike optional parts in sibling nodes, so the parser must supply both.
   */
  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
        Collections.singleton(accessKeyword),
        Collections.singleton(subtypeIndication));
  }

}
