package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * Options node: the guarded keyword and the delay mechanism, each possibly null. With both absent
 * the node has no children.
 */
public class OptionsTreeImpl extends TreeImpl implements OptionsTree {

  private final @Nullable VhdlInternalSyntaxToken guardedKeyword;
  private final @Nullable DelayMechanismTree delayMechanism;

  public OptionsTreeImpl(@Nullable VhdlInternalSyntaxToken guardedKeyword, @Nullable DelayMechanismTree delayMechanism) {
    super(Kind.OPTIONS);
    this.guardedKeyword = guardedKeyword;
    this.delayMechanism = delayMechanism;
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
    return Kind.OPTIONS;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
      guardedKeyword != null ? Collections.singleton(guardedKeyword) : Collections.emptyList(),
      delayMechanism != null ? Collections.singleton(delayMechanism) : Collections.emptyList());
  }
}
