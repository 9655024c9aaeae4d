/*
 * Holds a variable entry of an interface list with its optional variable keyword, mode and default
 * assignment. Accessors expose the declared identifiers, the mode, the subtype and the default
 * expression. accept reports the node to the visitor as a generic declaration, with the
 * variable-specific visit placed inside that declaration's visit and leave calls.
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
 * Variable in an interface list, "[variable] names : [mode] subtype [:= expression]".
 */
public class InterfaceVariableDeclarationTreeImpl extends TreeImpl implements InterfaceVariableDeclarationTree {

  /**
   * Null when the declaration is written without the leading variable keyword.
   */
  private final @Nullable VhdlInternalSyntaxToken variableKeyword;
  private final IdentifierListTree identifierList;
  private final VhdlInternalSyntaxToken colon;
  /**
   * Null when no mode token is written.
   */
  private final @Nullable VhdlInternalSyntaxToken mode;
  private final SubtypeIndicationTree subtypeIndication;
  private final @Nullable VhdlInternalSyntaxToken assign;
  private final @Nullable VhdlTree expression;

  public InterfaceVariableDeclarationTreeImpl(
    @Nullable VhdlInternalSyntaxToken variableKeyword,
    IdentifierListTree identifierList,
    VhdlInternalSyntaxToken colon,
    @Nullable VhdlInternalSyntaxToken mode,
    SubtypeIndicationTree subtypeIndication,
    @Nullable VhdlInternalSyntaxToken assign,
    @Nullable VhdlTree expression) {
    super(Kind.INTERFACE_VARIABLE_DECLARATION);
    this.variableKeyword = variableKeyword;
    this.identifierList = identifierList;
    this.colon = colon;
    this.mode = mode;
    this.subtypeIndication = subtypeIndication;
    this.assign = assign;
    this.expression = expression;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // The order matters: visitDeclaration opens, the variable-specific visit follows and
    // leaveDeclaration closes. A visitor that tracks declarations therefore sees a matched visit
    // and leave around the specific visit.
    visitor.visitDeclaration(this);
    visitor.visitInterfaceVariableDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.INTERFACE_VARIABLE_DECLARATION;
  }

  @Override
  public List<IdentifierTree> identifiers() {
    // Delegates to the identifier list, so 'a, b : integer' gives the two identifiers a and b.
    return identifierList.identifierList();
  }

  @Override
  public @Nullable VhdlInternalSyntaxToken mode() {
    return mode;
  }

  @Override
  public SubtypeIndicationTree type() {
    return subtypeIndication;
  }

  @Override
  public @Nullable VhdlTree expression() {
    return expression;
  }

  @Override
  public String humanReadableKind() {
    return "interface variable";
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Each nullable part is skipped rather than added as null: 'a : integer' gives three children,
    // while 'variable a : in integer := 0' gives all seven.
    return Iterables.concat(
      variableKeyword != null ? Collections.singleton(variableKeyword) : Collections.emptyList(),
      Collections.singleton(identifierList),
      Collections.singleton(colon),
      mode != null ? Collections.singleton(mode) : Collections.emptyList(),
      Collections.singleton(subtypeIndication),
      assign != null ? Collections.singleton(assign) : Collections.emptyList(),
      expression != null ? Collections.singleton(expression) : Collections.emptyList());
  }
}
