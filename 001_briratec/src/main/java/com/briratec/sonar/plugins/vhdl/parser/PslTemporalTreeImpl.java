/*
 * Stores a temporal PSL operand in which every part except the infix list may be null: an optional
 * replicator, optional open and close tokens, and the body parts sere, temporal and expression,
 * with an optional repeat. Because temporal can hold another PslTemporalTree, operands nest
 * recursively. Accessors return fields unchanged, and accept dispatches to visitPslTemporal.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class PslTemporalTreeImpl extends TreeImpl implements PslTemporalTree {

  @Nullable
  private final PslReplicatorTree replicator;
  /**
   * open and close have no accessor and are reachable only through children().
   */
  @Nullable
  private final VhdlInternalSyntaxToken open;
  @Nullable
  private final PslSereTree sere;
  @Nullable
  private final PslTemporalTree temporal;
  @Nullable
  private final VhdlTree expression;
  @Nullable
  private final PslRepeatTree repeat;
  @Nullable
  private final VhdlInternalSyntaxToken close;
  private final List<PslInfixTree> infixes;

  public PslTemporalTreeImpl(@Nullable PslReplicatorTree replicator, @Nullable VhdlInternalSyntaxToken open,
      @Nullable PslSereTree sere, @Nullable PslTemporalTree temporal, @Nullable VhdlTree expression,
      @Nullable PslRepeatTree repeat, @Nullable VhdlInternalSyntaxToken close, List<PslInfixTree> infixes) {
    super(Kind.PSL_TEMPORAL);
    this.replicator = replicator;
    this.open = open;
    this.sere = sere;
    this.temporal = temporal;
    this.expression = expression;
    this.repeat = repeat;
    this.close = close;
    this.infixes = infixes;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitPslTemporal(this);
  }

  @Override
  public Kind kind() {
    return Kind.PSL_TEMPORAL;
  }

  @Override
  public PslReplicatorTree replicator() {
    return replicator;
  }

  @Override
  public PslSereTree sere() {
    return sere;
  }

  @Override
  public PslTemporalTree temporal() {
    return temporal;
  }

  @Override
  public VhdlTree expression() {
    return expression;
  }

  @Override
  public PslRepeatTree repeat() {
    return repeat;
  }

  @Override
  public List<PslInfixTree> infixes() {
    return infixes;
  }

  /**
   * Reports the parts in constructor order, with the infix list last and null parts passed along
   * as stored.
   */
  @Override
  protected Iterable<VhdlTree> children() {
    return PslNodes.of(replicator, open, sere, temporal, expression, repeat, close, infixes);
  }

}
