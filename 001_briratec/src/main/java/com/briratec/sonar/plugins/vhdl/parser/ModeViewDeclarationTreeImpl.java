/*
 * Builds the node for a mode view declaration, keeping the view keyword, the view name, the
 * subtype it applies to, the element list and the closing tokens. The node has no accessors
 * besides kind(). Visitors see its parts only through children(), in the order they appear in the
 * source.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Mode view declaration node. The elements are direct children; the end name may be null.
 */
public class ModeViewDeclarationTreeImpl extends TreeImpl implements ModeViewDeclarationTree {

  private final VhdlInternalSyntaxToken viewKeyword;
  private final IdentifierTree identifier;
  private final VhdlInternalSyntaxToken ofKeyword;
  private final SubtypeIndicationTree subtypeIndication;
  private final VhdlInternalSyntaxToken isKeyword;
  /**
   * Each element becomes its own child; the field keeps the list reference the constructor
   * received.
   */
  private final List<ModeViewElementTree> elements;
  private final VhdlInternalSyntaxToken endKeyword;
  /**
   * The view token after end, separate from the opening view keyword.
   */
  private final VhdlInternalSyntaxToken endViewKeyword;
  private final @Nullable IdentifierTree endIdentifier;
  private final VhdlInternalSyntaxToken semicolon;

  public ModeViewDeclarationTreeImpl(VhdlInternalSyntaxToken viewKeyword, IdentifierTree identifier,
    VhdlInternalSyntaxToken ofKeyword, SubtypeIndicationTree subtypeIndication, VhdlInternalSyntaxToken isKeyword,
    List<ModeViewElementTree> elements, VhdlInternalSyntaxToken endKeyword, VhdlInternalSyntaxToken endViewKeyword,
    @Nullable IdentifierTree endIdentifier, VhdlInternalSyntaxToken semicolon) {
    super(Kind.MODE_VIEW_DECLARATION);
    this.viewKeyword = viewKeyword;
    this.identifier = identifier;
    this.ofKeyword = ofKeyword;
    this.subtypeIndication = subtypeIndication;
    this.isKeyword = isKeyword;
    this.elements = elements;
    this.endKeyword = endKeyword;
    this.endViewKeyword = endViewKeyword;
    this.endIdentifier = endIdentifier;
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
    return Kind.MODE_VIEW_DECLARATION;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The element list is spliced in flat between is and end, so an empty list puts end right
    // after is. For 'view v of rec is a : in; b : out; end view v;' the children are view, v, of,
    // rec, is, the two elements, end, view, v and the semicolon.
    return Iterables.concat(
      Collections.singleton(viewKeyword),
      Collections.singleton(identifier),
      Collections.singleton(ofKeyword),
      Collections.singleton(subtypeIndication),
      Collections.singleton(isKeyword),
      elements,
      Collections.singleton(endKeyword),
      Collections.singleton(endViewKeyword),
      endIdentifier != null ? Collections.singleton(endIdentifier) : Collections.emptyList(),
      Collections.singleton(semicolon));
  }
}
