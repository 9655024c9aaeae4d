/*
 * Syntax-tree node for an interface subprogram declaration, storing the specification, the is
 * keyword and the default part. Identifiers, mode, type and the kind text come from the interface
 * defaults.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class InterfaceSubprogramDeclarationTreeImpl extends TreeImpl implements InterfaceSubprogramDeclarationTree
{

  private final SubprogramSpecificationTree specification;
  private final VhdlInternalSyntaxToken isKeyword;
  private final VhdlTree defaultPart;


  public InterfaceSubprogramDeclarationTreeImpl(
    SubprogramSpecificationTree specification, VhdlInternalSyntaxToken isKeyword,
    VhdlTree defaultPart
  )
  {
    super(Kind.INTERFACE_SUBPROGRAM_DECLARATION);
    this.specification = specification;
    this.isKeyword = isKeyword;
    this.defaultPart = defaultPart;
  }

  /**
   * Places the subprogram hook between the declaration enter and leave hooks, matching the other
   * interface declaration nodes.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor)
  {
    visitor.visitDeclaration(this);
    visitor.visitInterfaceSubprogramDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public Kind kind()
  {
    return Kind.INTERFACE_SUBPROGRAM_DECLARATION;
  }

  @Override
  public SubprogramSpecificationTree specification()
  {
    return specification;
  }

  @Override
  public VhdlTree defaultPart()
  {
    return defaultPart;
  }

  /**
   * Emits all three parts unconditionally in source order, so children() always yields three
   * elements, unlike the interface nodes that skip null parts.
   */
  @Override
  protected Iterable<VhdlTree> children()
  {
    return Iterables.concat(
      Collections.singleton(specification),
      Collections.singleton(isKeyword),
      Collections.singleton(defaultPart)
    );
  }
}
