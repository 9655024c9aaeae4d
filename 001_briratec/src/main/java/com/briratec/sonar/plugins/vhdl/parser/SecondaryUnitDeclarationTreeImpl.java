/*
 * Represents one secondary unit declaration as a syntax node holding the unit identifier, the
 * equals token, the physical literal it equals and the closing semicolon. The constructor fixes
 * the kind. accept reports the node to a visitor inside a generic declaration bracket. children
 * returns the four parts in source order for generic tree walks.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class SecondaryUnitDeclarationTreeImpl extends TreeImpl implements SecondaryUnitDeclarationTree {

  IdentifierTree identifier;
  VhdlInternalSyntaxToken equalPunc;
  PhysicalLiteralTree physicalLiteral;
  VhdlInternalSyntaxToken semiPunc;

  public SecondaryUnitDeclarationTreeImpl(IdentifierTree identifier, VhdlInternalSyntaxToken equalPunc, PhysicalLiteralTree physicalLiteral, VhdlInternalSyntaxToken semiPunc) {
    super(Kind.SECONDARY_UNIT_DECLARATION);
    this.identifier = identifier;
    this.equalPunc = equalPunc;
    this.physicalLiteral = physicalLiteral;
    this.semiPunc = semiPunc;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // The specific callback runs between visitDeclaration and leaveDeclaration, so a visitor that
    // treats all declarations alike sees this node enter and leave around its specific handling.
    visitor.visitDeclaration(this);
    visitor.visitSecondaryUnitDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.SECONDARY_UNIT_DECLARATION;
  }

  @Override
  public IdentifierTree identifier() {
    return identifier;
  }

  @Override
  public PhysicalLiteralTree physicalLiteral() {
    return physicalLiteral;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // No part is null-checked, so a null constructor argument would show up as a null child rather
    // than being skipped.
    return Iterables.concat(
      Collections.singleton(identifier),
      Collections.singleton(equalPunc),
      Collections.singleton(physicalLiteral),
      Collections.singleton(semiPunc));
  }

  @Override
  public String humanReadableKind() {
    return "secondary unit";
  }
}
