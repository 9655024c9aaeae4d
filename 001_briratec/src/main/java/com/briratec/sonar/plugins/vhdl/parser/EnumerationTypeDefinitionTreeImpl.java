/*
 * Holds an enumeration type definition: a left parenthesis token, the ordered literals, and a
 * right parenthesis token. literals() returns the stored list directly. children() places the
 * literals between the two parenthesis tokens.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

public class EnumerationTypeDefinitionTreeImpl extends TreeImpl implements EnumerationTypeDefinitionTree {

  VhdlInternalSyntaxToken lPar;
  /**
   * Only the literals are kept; separator tokens between them are not stored in this node.
   */
  List<EnumerationLiteralTree> literals;
  VhdlInternalSyntaxToken rPar;

  public EnumerationTypeDefinitionTreeImpl(VhdlInternalSyntaxToken lPar, List<EnumerationLiteralTree> literals, VhdlInternalSyntaxToken rPar) {
    super(Kind.ENUMERATION_TYPE_DEFINITION);
    this.lPar = lPar;
    this.literals = literals;
    this.rPar = rPar;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitEnumerationTypeDefinition(this);
  }

  @Override
  public Kind kind() {
    return Kind.ENUMERATION_TYPE_DEFINITION;
  }

  @Override
  public List<EnumerationLiteralTree> literals() {
    return this.literals;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Both parenthesis tokens are wrapped without a null check. Three literals give five children:
    // lPar, the three literals in order, then rPar.
    return Iterables.concat(Collections.singleton(lPar),
                            literals,
                            Collections.singleton(rPar)); 
  }

}
