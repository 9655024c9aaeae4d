/*
 * Syntax-tree node for an interface type declaration, storing the type keyword, the declared name
 * token, the is keyword and the incomplete type definition. Accessors return the name token and
 * the definition, while identifiers, mode, type and the kind text come from the interface
 * defaults.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class InterfaceTypeDeclarationTreeImpl extends TreeImpl implements InterfaceTypeDeclarationTree {

  private final VhdlInternalSyntaxToken typeKeyword;
  /**
   * The declared name token; identifiers() wraps it into an IdentifierTreeImpl.
   */
  private final VhdlInternalSyntaxToken identifierToken;
  private final VhdlInternalSyntaxToken isKeyword;
  private final IncompleteTypeDefinitionTree incompleteTypeDefinition;

  public InterfaceTypeDeclarationTreeImpl(VhdlInternalSyntaxToken typeKeyword,
                                          VhdlInternalSyntaxToken identifierToken,
                                          VhdlInternalSyntaxToken isKeyword,
                                          IncompleteTypeDefinitionTree incompleteTypeDefinition) {
    super(Kind.INTERFACE_TYPE_DECLARATION);
    this.typeKeyword = typeKeyword;
    this.identifierToken = identifierToken;
    this.isKeyword = isKeyword;
    this.incompleteTypeDefinition = incompleteTypeDefinition;
  }

  /**
   * Runs the type-specific hook between the declaration enter and leave hooks.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitDeclaration(this);
    visitor.visitInterfaceTypeDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.INTERFACE_TYPE_DECLARATION;
  }

  @Override
  public VhdlInternalSyntaxToken identifierToken() {
    return identifierToken;
  }

  @Override
  public IncompleteTypeDefinitionTree incompleteTypeDefinition() {
    return incompleteTypeDefinition;
  }

  /**
   * Emits all four parts in source order without null checks, so children() always yields four
   * elements: type keyword, name token, is keyword and definition.
   */
  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
      Collections.singleton(typeKeyword),
      Collections.singleton(identifierToken),
      Collections.singleton(isKeyword),
      Collections.singleton(incompleteTypeDefinition)
    );
  }

}
