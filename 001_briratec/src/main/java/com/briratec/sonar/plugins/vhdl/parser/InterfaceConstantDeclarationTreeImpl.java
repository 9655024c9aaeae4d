/*
 * Syntax-tree node for one interface constant declaration, holding each token and subtree the
 * parser passed to the constructor in source order. Accessors expose the names, the optional mode
 * token, the subtype and the default expression. children() replays the stored parts in the same
 * order for generic tree walks, skipping optional parts that are null.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

public class InterfaceConstantDeclarationTreeImpl extends TreeImpl implements InterfaceConstantDeclarationTree {

  VhdlInternalSyntaxToken constantKeyword;
  IdentifierListTree identifierList;
  VhdlInternalSyntaxToken colonPunc;
  VhdlInternalSyntaxToken inKeyword;
  SubtypeIndicationTree subtypeIndication;
  VhdlInternalSyntaxToken assignPunc;
  VhdlTree expression;

  public InterfaceConstantDeclarationTreeImpl(
    VhdlInternalSyntaxToken constantKeyword,
    IdentifierListTree identifierList,
    VhdlInternalSyntaxToken colonPunc,
    VhdlInternalSyntaxToken inKeyword,
    SubtypeIndicationTree subtypeIndication,
    VhdlInternalSyntaxToken assignPunc,
    VhdlTree expression
  ) {
    super(VhdlTree.Kind.INTERFACE_CONSTANT_DECLARATION);
    this.constantKeyword = constantKeyword;
    this.identifierList = identifierList;
    this.colonPunc = colonPunc;
    this.inKeyword = inKeyword;
    this.subtypeIndication = subtypeIndication;
    this.assignPunc = assignPunc;
    this.expression = expression;
  }

  /**
   * Declaration-wide hooks bracket the constant-specific hook, so a visitor sees visitDeclaration,
   * then visitInterfaceConstantDeclaration, then leaveDeclaration; reordering these calls changes
   * the sequence every visitor observes.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitDeclaration(this);
    visitor.visitInterfaceConstantDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.INTERFACE_CONSTANT_DECLARATION;
  }

  @Override
  public SubtypeIndicationTree type() {
    return subtypeIndication;
  }

  /**
   * Returns the optional in keyword as the mode, or null when the declaration omits it.
   */
  @Override
  public VhdlInternalSyntaxToken mode() {
    return inKeyword;
  }

  /**
   * Delegates to the identifier list, so a declaration naming several constants yields one entry
   * per name.
   */
  @Override
  public List<IdentifierTree> identifiers() {
    return identifierList.identifierList();
  }

  @Override
  public VhdlTree expression() {
    return expression;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The constant keyword, in keyword, assign token and expression are optional and left out when
    // null, while the identifier list, colon and subtype are always included. For constant WIDTH :
    // natural := 8 the children are constant, the list, the colon, the subtype natural, := and 8.
    return Iterables.concat(
      constantKeyword != null ? Collections.singleton(constantKeyword) : Collections.emptyList(),
      Collections.singleton(identifierList),
      Collections.singleton(colonPunc),
      inKeyword != null ? Collections.singleton(inKeyword) : Collections.emptyList(),
      Collections.singleton(subtypeIndication),
      assignPunc != null ? Collections.singleton(assignPunc) : Collections.emptyList(),
      expression != null ? Collections.singleton(expression) : Collections.emptyList()
    );
  }

  @Override
  public String humanReadableKind() {
    return "interface constant";
  }

}
