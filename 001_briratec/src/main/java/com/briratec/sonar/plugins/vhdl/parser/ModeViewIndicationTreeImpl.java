/*
 * Builds the node that names a mode view, with optional parentheses for an array view and an
 * optional of part giving the subtype. Each optional token is kept as a nullable field and dropped
 * from children() when absent. Visitors therefore meet only the tokens written in the source.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Mode view indication node. The parentheses are present for an array mode view only; the of part
 * is optional.
 */
public class ModeViewIndicationTreeImpl extends TreeImpl implements ModeViewIndicationTree {

  private final VhdlInternalSyntaxToken viewKeyword;
  /**
   * Paired with rightParenthesis, though each is checked for null separately.
   */
  private final @Nullable VhdlInternalSyntaxToken leftParenthesis;
  private final NameTree name;
  private final @Nullable VhdlInternalSyntaxToken rightParenthesis;
  /**
   * Null when the of part is omitted.
   */
  private final @Nullable VhdlInternalSyntaxToken ofKeyword;
  private final @Nullable SubtypeIndicationTree subtypeIndication;

  public ModeViewIndicationTreeImpl(VhdlInternalSyntaxToken viewKeyword, @Nullable VhdlInternalSyntaxToken leftParenthesis,
    NameTree name, @Nullable VhdlInternalSyntaxToken rightParenthesis, @Nullable VhdlInternalSyntaxToken ofKeyword,
    @Nullable SubtypeIndicationTree subtypeIndication) {
    super(Kind.MODE_VIEW_INDICATION);
    this.viewKeyword = viewKeyword;
    this.leftParenthesis = leftParenthesis;
    this.name = name;
    this.rightParenthesis = rightParenthesis;
    this.ofKeyword = ofKeyword;
    this.subtypeIndication = subtypeIndication;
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
    return Kind.MODE_VIEW_INDICATION;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // For 'view v' the children are just view and v; for 'view (v) of arr' they are view, the left
    // parenthesis, v, the right parenthesis, of and arr, six in all.
    return Iterables.concat(
      Collections.singleton(viewKeyword),
      leftParenthesis != null ? Collections.singleton(leftParenthesis) : Collections.emptyList(),
      Collections.singleton(name),
      rightParenthesis != null ? Collections.singleton(rightParenthesis) : Collections.emptyList(),
      ofKeyword != null ? Collections.singleton(ofKeyword) : Collections.emptyList(),
      subtypeIndication != null ? Collections.singleton(subtypeIndication) : Collections.emptyList());
  }
}
