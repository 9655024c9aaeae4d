/*
 * Holds the parts of a VHDL component declaration as an immutable tree node. The constructor
 * stores each token and subtree, and generics() and ports() reach into the optional clauses to
 * return their interface lists. children() rebuilds the source-order child sequence and drops
 * absent optional parts. accept() places the component callback between the shared declaration
 * enter and leave callbacks.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Component declaration "component name [is] [generic_clause] [port_clause] end component [name];".
 */
public class ComponentDeclarationTreeImpl extends TreeImpl implements ComponentDeclarationTree {

  private final VhdlInternalSyntaxToken componentKeyword;
  private final IdentifierTree identifier;
  /**
   * The optional "is" token has no accessor and can only be reached through children().
   */
  private final @Nullable VhdlInternalSyntaxToken isKeyword;
  private final @Nullable GenericClauseTree genericClause;
  private final @Nullable PortClauseTree portClause;
  private final VhdlInternalSyntaxToken endKeyword;
  /**
   * The "component" token after "end" is kept apart from endKeyword, so both tokens appear as
   * children.
   */
  private final VhdlInternalSyntaxToken endComponentKeyword;
  private final @Nullable IdentifierTree endIdentifier;
  private final VhdlInternalSyntaxToken semicolon;

  public ComponentDeclarationTreeImpl(
    VhdlInternalSyntaxToken componentKeyword,
    IdentifierTree identifier,
    @Nullable VhdlInternalSyntaxToken isKeyword,
    @Nullable GenericClauseTree genericClause,
    @Nullable PortClauseTree portClause,
    VhdlInternalSyntaxToken endKeyword,
    VhdlInternalSyntaxToken endComponentKeyword,
    @Nullable IdentifierTree endIdentifier,
    VhdlInternalSyntaxToken semicolon) {
    super(Kind.COMPONENT_DECLARATION);
    this.componentKeyword = componentKeyword;
    this.identifier = identifier;
    this.isKeyword = isKeyword;
    this.genericClause = genericClause;
    this.portClause = portClause;
    this.endKeyword = endKeyword;
    this.endComponentKeyword = endComponentKeyword;
    this.endIdentifier = endIdentifier;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // The order is visitDeclaration, then visitComponentDeclaration, then leaveDeclaration, which
    // brackets the specific callback between the shared enter and leave calls.
    visitor.visitDeclaration(this);
    visitor.visitComponentDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.COMPONENT_DECLARATION;
  }

  @Override
  public VhdlInternalSyntaxToken componentKeyword() {
    return componentKeyword;
  }

  @Override
  public IdentifierTree identifier() {
    return identifier;
  }

  @Override
  public @Nullable GenericClauseTree genericClause() {
    return genericClause;
  }

  @Override
  public @Nullable PortClauseTree portClause() {
    return portClause;
  }

  @Override
  public List<InterfaceDeclarationTree> generics() {
    // Returns an empty list rather than null when no generic clause was parsed, so callers can
    // iterate without a null check. Otherwise it goes through the clause's generic list to its
    // interfaces.
    return genericClause != null ? genericClause.generics().interfaces() : Collections.emptyList();
  }

  @Override
  public List<InterfaceDeclarationTree> ports() {
    // Same rule as generics(): an empty list when there is no port clause.
    return portClause != null ? portClause.ports().interfaces() : Collections.emptyList();
  }

  @Override
  public VhdlInternalSyntaxToken endKeyword() {
    return endKeyword;
  }

  @Override
  public @Nullable IdentifierTree endIdentifier() {
    return endIdentifier;
  }

  @Override
  public String humanReadableKind() {
    return "component";
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Absent optional parts add an empty list instead of a null entry, so the sequence holds only
    // present parts in source order. For "component c end component;" it yields five children:
    // component, c, end, component and the semicolon.
    return Iterables.concat(
      Collections.singleton(componentKeyword),
      Collections.singleton(identifier),
      isKeyword != null ? Collections.singleton(isKeyword) : Collections.emptyList(),
      genericClause != null ? Collections.singleton(genericClause) : Collections.emptyList(),
      portClause != null ? Collections.singleton(portClause) : Collections.emptyList(),
      Collections.singleton(endKeyword),
      Collections.singleton(endComponentKeyword),
      endIdentifier != null ? Collections.singleton(endIdentifier) : Collections.emptyList(),
      Collections.singleton(semicolon));
  }
}
