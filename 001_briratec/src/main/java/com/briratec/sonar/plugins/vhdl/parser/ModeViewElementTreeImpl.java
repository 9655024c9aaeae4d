/*
 * Builds one element of a mode view from the identifier list, a colon, the mode and a closing
 * semicolon. The mode is typed as VhdlTree, so it can be either a plain mode token or a whole mode
 * view indication node.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;

/**
 * Mode view element node: identifiers, colon, mode token or mode view indication, semicolon.
 */
public class ModeViewElementTreeImpl extends TreeImpl implements ModeViewElementTree {

  private final IdentifierListTree identifierList;
  private final VhdlInternalSyntaxToken colon;
  private final VhdlTree mode;
  private final VhdlInternalSyntaxToken semicolon;

  public ModeViewElementTreeImpl(IdentifierListTree identifierList, VhdlInternalSyntaxToken colon, VhdlTree mode,
    VhdlInternalSyntaxToken semicolon) {
    super(Kind.MODE_VIEW_ELEMENT);
    this.identifierList = identifierList;
    this.colon = colon;
    this.mode = mode;
    this.semicolon = semicolon;
  }

  /**
   * The visitor has no method for this node, so its children are visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    getChildren().forEach(child -> child.accept(visitor));
  }

  @Override
  public Kind kind() {
    return Kind.MODE_VIEW_ELEMENT;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // All four parts are wrapped without a null check, giving four children: for 'a, b : out;'
    // they are the identifier list, the colon, the out token and the semicolon.
    return Iterables.concat(
      Collections.singleton(identifierList),
      Collections.singleton(colon),
      Collections.singleton(mode),
      Collections.singleton(semicolon));
  }
}
