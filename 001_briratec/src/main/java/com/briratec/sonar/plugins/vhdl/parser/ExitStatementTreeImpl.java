/*
 * Holds an exit statement. The parts are an optional label and colon, the exit keyword, an
 * optional loop label, an optional when keyword with its condition, and a final semicolon token.
 * Accessors expose only the label, the loop label and the condition. The keywords and punctuation
 * are reachable only through children(), which lists them in source order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class ExitStatementTreeImpl extends TreeImpl implements ExitStatementTree {

  /**
   * The statement's own label, which may be null; its colon is stored separately.
   */
  IdentifierTree label;
  VhdlInternalSyntaxToken colon;
  VhdlInternalSyntaxToken exitKeyword;
  /**
   * The label of the loop to leave; it may be null.
   */
  IdentifierTree loopLabel;
  /**
   * The when keyword and the condition are each null-checked separately in children().
   */
  VhdlInternalSyntaxToken whenKeyword;
  VhdlTree condition;
  VhdlInternalSyntaxToken semiPunc;

  public ExitStatementTreeImpl (IdentifierTree label,
                                VhdlInternalSyntaxToken colon,
                                VhdlInternalSyntaxToken exitKeyword,
                                IdentifierTree loopLabel,
                                VhdlInternalSyntaxToken whenKeyword,
                                VhdlTree condition,
                                VhdlInternalSyntaxToken semiPunc) {
    super(Kind.EXIT_STATEMENT);
    this.label = label;
    this.colon = colon;
    this.exitKeyword = exitKeyword;
    this.loopLabel = loopLabel;
    this.whenKeyword = whenKeyword;
    this.condition = condition;
    this.semiPunc = semiPunc;
  }
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitExitStatement(this);
  }

  @Override
  public Kind kind() {
    return Kind.EXIT_STATEMENT;
  }

  @Override
  public IdentifierTree label() {
    return label;
  }

  @Override
  public IdentifierTree loopLabel() {
    return loopLabel;
  }

  @Override
  public VhdlTree condition() {
    return condition;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The exit keyword and the semicolon are always emitted; every other part appears only when
    // non-null. For example, with no label, loop label outer, and a condition, the children are
    // exit, outer, when, the condition, then the semicolon.
    return Iterables.concat(label != null ? Collections.singleton(label) : Collections.<IdentifierTree>emptyList(),
                            colon != null ? Collections.singleton(colon) : Collections.<VhdlInternalSyntaxToken>emptyList(),
                            Collections.singleton(exitKeyword),
                            loopLabel != null ? Collections.singleton(loopLabel) : Collections.<IdentifierTree>emptyList(),
                            whenKeyword != null ? Collections.singleton(whenKeyword) : Collections.<VhdlInternalSyntaxToken>emptyList(),
                            condition != null ? Collections.singleton(condition) : Collections.<VhdlTree>emptyList(),
                            Collections.singleton(semiPunc)
                            );
  }

}
