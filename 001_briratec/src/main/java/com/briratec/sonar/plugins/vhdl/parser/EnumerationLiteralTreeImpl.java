/*
 * Holds an enumeration literal in one of two forms, an identifier or a character token; the unused
 * form is null. The accessors return the fields as they are, and children() lists only the
 * non-null ones.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class EnumerationLiteralTreeImpl extends TreeImpl implements EnumerationLiteralTree {

  IdentifierTree identifier;
  VhdlInternalSyntaxToken character;

  /**
   * The constructor does not check whether neither argument or both are set; it stores them as
   * given.
   */
  public EnumerationLiteralTreeImpl(IdentifierTree identifier, VhdlInternalSyntaxToken character) {
    super(Kind.ENUMERATION_LITERAL);
    this.identifier = identifier;
    this.character = character;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitEnumerationLiteral(this);
  }

  @Override
  public Kind kind() {
    return Kind.ENUMERATION_LITERAL;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The identifier comes before the character. A literal with only a character token has that
    // token as its single child.
    return Iterables.concat(identifier != null ? Collections.singleton(identifier) : Collections.<IdentifierTree>emptyList(),
        character != null ? Collections.singleton(character) : Collections.<VhdlInternalSyntaxToken>emptyList());
  }

  @Override
  public IdentifierTree identifier() {
    return identifier;
  }

  @Override
  public VhdlInternalSyntaxToken character() {
    return character;
  }

}
