/*
 * Stores a PSL replicator: the operator token, an optional bang, a count between optional open and
 * close tokens, and the prefix it wraps. Since that prefix can be another replicator, these nodes
 * nest recursively. Accessors return fields unchanged, and accept dispatches to
 * visitPslReplicator.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

public class PslReplicatorTreeImpl extends TreeImpl implements PslReplicatorTree {

  private final VhdlInternalSyntaxToken operator;
  @Nullable
  private final VhdlInternalSyntaxToken bang;
  /**
   * countOpen and countClose have no accessor; they are kept so that children() can still report
   * the delimiter tokens around count.
   */
  @Nullable
  private final VhdlInternalSyntaxToken countOpen;
  @Nullable
  private final VhdlTree count;
  @Nullable
  private final VhdlInternalSyntaxToken countClose;
  private final PslPrefixTree prefix;

  public PslReplicatorTreeImpl(VhdlInternalSyntaxToken operator, @Nullable VhdlInternalSyntaxToken bang,
      @Nullable VhdlInternalSyntaxToken countOpen, @Nullable VhdlTree count,
      @Nullable VhdlInternalSyntaxToken countClose, PslPrefixTree prefix) {
    super(Kind.PSL_REPLICATOR);
    this.operator = operator;
    this.bang = bang;
    this.countOpen = countOpen;
    this.count = count;
    this.countClose = countClose;
    this.prefix = prefix;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitPslReplicator(this);
  }

  @Override
  public Kind kind() {
    return Kind.PSL_REPLICATOR;
  }

  @Override
  public VhdlInternalSyntaxToken operator() {
    return operator;
  }

  @Override
  public VhdlInternalSyntaxToken bang() {
    return bang;
  }

  @Override
  public VhdlTree count() {
    return count;
  }

  @Override
  public PslPrefixTree prefix() {
    return prefix;
  }

  /**
   * Lists the tokens and subtrees in constructor order, passing nullable ones such as bang and
   * count along as they are stored.
   */
  @Override
  protected Iterable<VhdlTree> children() {
    return PslNodes.of(operator, bang, countOpen, count, countClose, prefix);
  }

}
