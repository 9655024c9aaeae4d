/*
 * Node for an actual part. It holds an actual designator, optionally preceded by a name and
 * enclosed in parenthesis tokens. The parser passes null for any absent name or parenthesis, and
 * children then leaves those parts out. Visitors reach the node through visitActualPart.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class ActualPartTreeImpl extends TreeImpl implements ActualPartTree {

  NameTree name;
  /**
   * The parenthesis tokens are stored only so that children can walk the node in source order. No
   * accessor exposes them.
   */
  VhdlInternalSyntaxToken leftParToken;
  ActualDesignatorTree actualDesignator;
  VhdlInternalSyntaxToken rightParToken;

  public ActualPartTreeImpl(
      NameTree name,
      VhdlInternalSyntaxToken leftParToken,
      ActualDesignatorTree actualDesignator,
      VhdlInternalSyntaxToken rightParToken) {

    super(VhdlTree.Kind.ACTUAL_PART);
    this.name = name;
    this.leftParToken = leftParToken;
    this.actualDesignator = actualDesignator;
    this.rightParToken = rightParToken;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitActualPart(this);
  }

  @Override
  public Kind kind() {
    return Kind.ACTUAL_PART;
  }

  @Override
  public ActualDesignatorTree actualDesignator() {
    return actualDesignator;
  }

  @Override
  public NameTree name() {
    return name;
  }

  /**
   * Checks the name, the left parenthesis and the right parenthesis for null and skips each one
   * when absent. The designator is always emitted, so it must be non-null. For example, with the
   * name and both parentheses missing, children yields just the designator.
   */
  @Override
  protected Iterable<VhdlTree> children() {
    return Iterables.concat(
        name != null ? Collections.singleton(name) : Collections.emptyList(),
        leftParToken != null ? Collections.singleton(leftParToken) : Collections.emptyList(),
        Collections.singleton(actualDesignator),
        rightParToken != null ? Collections.singleton(rightParToken) : Collections.emptyList());
  }
}
