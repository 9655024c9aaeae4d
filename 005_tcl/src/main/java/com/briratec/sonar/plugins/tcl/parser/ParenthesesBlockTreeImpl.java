/*
 * Tree node for a parenthesised command block: the two parenthesis tokens around an optional
 * command sequence, dispatched to visitParenthesesBlock.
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
public class ParenthesesBlockTreeImpl extends TreeImpl implements ParenthesesBlockTree {

  private final SyntaxToken leftParenthesis;
  /**
   * Null when the parentheses enclose nothing.
   */
  @Nullable
  private final CommandsAndTerminatorsTree commandsAndTerminators;
  private final SyntaxToken rightParenthesis;

  public ParenthesesBlockTreeImpl(SyntaxToken leftParenthesis, @Nullable CommandsAndTerminatorsTree commandsAndTerminators, SyntaxToken rightParenthesis) {
    super(Kind.PARENTHESES_BLOCK);
    this.leftParenthesis = leftParenthesis;
    this.commandsAndTerminators = commandsAndTerminators;
    this.rightParenthesis = rightParenthesis;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitParenthesesBlock(this);
  }

  @Override
  public Kind kind() {
    return Kind.PARENTHESES_BLOCK;
  }

  @Override
  protected Iterable<TclTree> children() {
    // Arrays.asList tolerates the null middle child, unlike List.of. An empty block still reports
    // three children: the left parenthesis, null and the right parenthesis.
    return Arrays.asList(leftParenthesis, commandsAndTerminators, rightParenthesis);
  }
}
