/*
 * Tree node for a bracketed command block. It keeps the two bracket tokens around an optional
 * command sequence and sends visitors to visitBracketsBlock.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;

import java.util.Arrays;

import javax.annotation.Nullable;

/**
 * The opening token, the commands (null for an empty block) and the closing token.
 */
public class BracketsBlockTreeImpl extends TreeImpl implements BracketsBlockTree {

  private final SyntaxToken leftBracket;
  @Nullable
  private final CommandsAndTerminatorsTree commandsAndTerminators;
  private final SyntaxToken rightBracket;

  public BracketsBlockTreeImpl(SyntaxToken leftBracket, @Nullable CommandsAndTerminatorsTree commandsAndTerminators, SyntaxToken rightBracket) {
    super(Kind.BRACKETS_BLOCK);
    this.leftBracket = leftBracket;
    this.commandsAndTerminators = commandsAndTerminators;
    this.rightBracket = rightBracket;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitBracketsBlock(this);
  }

  @Override
  public Kind kind() {
    return Kind.BRACKETS_BLOCK;
  }

  @Override
  protected Iterable<TclTree> children() {
    // Arrays.asList accepts the null middle child of an empty block, where List.of would throw a
    // NullPointerException. An empty block thus has three children: the left bracket, null and the
    // right bracket.
    return Arrays.asList(leftBracket, commandsAndTerminators, rightBracket);
  }
}
