/*
 * Syntax-tree node for an interface signal declaration, holding the signal keyword, names, colon,
 * optional mode, subtype, optional signal kind, optional assignment token and optional default
 * value. All of these are fixed at construction. Only the mode view can be attached later, through
 * setModeView, and once attached it replaces the mode, subtype, signal kind and default value in
 * the children sequence. The accessors still return the stored values whether or not a mode view
 * is set.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.Nullable;

public class InterfaceSignalDeclarationTreeImpl extends TreeImpl implements InterfaceSignalDeclarationTree {

  private final VhdlInternalSyntaxToken signalToken;
  private final IdentifierListTree identifierList;
  private final VhdlInternalSyntaxToken colonToken;
  private final SubtypeIndicationTree subtypeIndication;
  private final @Nullable VhdlInternalSyntaxToken signalKindToken;
  private final @Nullable VhdlInternalSyntaxToken assignToken;
  private final @Nullable VhdlTree defaultValue;
  private final @Nullable VhdlInternalSyntaxToken mode;
  /**
   * Null until setModeView is called and the only mutable field, so what children() returns
   * depends on whether the setter ran before a traversal.
   */
  private @Nullable ModeViewIndicationTree modeView;

  /**
   * Attaching a mode view switches children() to the short form, and calling the setter again
   * replaces the earlier view. Passing null restores the full form.
   */
  public void setModeView(ModeViewIndicationTree modeView) {
    this.modeView = modeView;
  }

  public InterfaceSignalDeclarationTreeImpl(
    VhdlInternalSyntaxToken signalToken,
    IdentifierListTree idList,
    VhdlInternalSyntaxToken colonToken,
    @Nullable VhdlInternalSyntaxToken mode,
    SubtypeIndicationTree subtypeIndication,
    @Nullable VhdlInternalSyntaxToken signalKindToken,
    @Nullable VhdlInternalSyntaxToken assignToken,
    @Nullable VhdlTree defaultValue
  ) {
    super(Kind.SIGNAL_DECLARATION);
    this.signalToken = signalToken;
    this.identifierList = idList;
    this.colonToken = colonToken;
    this.mode = mode;
    this.subtypeIndication = subtypeIndication;
    this.signalKindToken = signalKindToken;
    this.assignToken = assignToken;
    this.defaultValue = defaultValue;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitDeclaration(this);
    visitor.visitInterfaceSignalDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.INTERFACE_SIGNAL_DECLARATION;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // With a mode view, only the signal keyword, identifier list, colon and mode view are emitted.
    // The stored mode, subtype, signal kind, assign token and default value are left out of
    // traversal.
    if (modeView != null) {
      return Iterables.concat(
        signalToken != null ? Collections.singleton(signalToken) : Collections.emptyList(),
        Collections.singleton(identifierList),
        Collections.singleton(colonToken),
        Collections.singleton(modeView)
      );
    }
    // Without a mode view, each optional token or tree is emitted only when non-null. For s : in
    // bit := '0' with no signal keyword, the children are the list, the colon, in, bit, := and
    // '0'.
    return Iterables.concat(
      signalToken != null ? Collections.singleton(signalToken) : Collections.emptyList(),
      Collections.singleton(identifierList),
      Collections.singleton(colonToken),
      mode != null ? Collections.singleton(mode) : Collections.emptyList(),
      Collections.singleton(subtypeIndication),
      signalKindToken != null ? Collections.singleton(signalKindToken) : Collections.emptyList(),
      assignToken != null ? Collections.singleton(assignToken) : Collections.emptyList(),
      defaultValue != null ? Collections.singleton(defaultValue) : Collections.emptyList()
    );
  }

  @Override
  public VhdlInternalSyntaxToken signalToken() {
    return signalToken;
  }

  @Override
  public @Nullable VhdlInternalSyntaxToken mode() {
    return mode;
  }

  @Override
  public List<IdentifierTree> identifiers() {
    return identifierList.identifierList();
  }

  @Override
  public SubtypeIndicationTree type() {
    return subtypeIndication;
  }

  @Override
  public VhdlInternalSyntaxToken colonToken() {
    return colonToken;
  }

  @Override
  public @Nullable VhdlInternalSyntaxToken signalKindToken() {
    return signalKindToken;
  }

  @Override
  public @Nullable VhdlTree defaultValue() {
    return defaultValue;
  }

  /**
   * True only when a signal kind token is present and its grammar rule key is the BUS keyword.
   * With no signal kind token, or with any other keyword, it returns false.
   */
  @Override
  public boolean isBusSignal() {
    return signalKindToken != null && signalKindToken.getGrammarRuleKey() == VhdlKeyword.BUS;
  }

  @Override
  public String humanReadableKind() {
    return "interface signal";
  }

}
