/*
 * Tree node for a curly-braced command block: the two brace tokens around an optional command
 * sequence, visited through visitCurlyBracesBlock.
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
public class CurlyBracesBlockTreeImpl extends TreeImpl implements CurlyBracesBlockTree {

  private final SyntaxToken leftCurlyBrace;
  /**
   * Null when nothing but the braces was parsed.
   */
  @Nullable
  private final CommandsAndTerminatorsTree commandsAndTerminators;
  private final SyntaxToken rightCurlyBrace;

  public CurlyBracesBlockTreeImpl(SyntaxToken leftCurlyBrace, @Nullable CommandsAndTerminatorsTree commandsAndTerminators, SyntaxToken rightCurlyBrace) {
    super(Kind.CURLY_BRACES_BLOCK);
    this.leftCurlyBrace = leftCurlyBrace;
    this.commandsAndTerminators = commandsAndTerminators;
    this.rightCurlyBrace = rightCurlyBrace;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitCurlyBracesBlock(this);
  }

  @Override
  public Kind kind() {
    return Kind.CURLY_BRACES_BLOCK;
  }

  @Override
  protected Iterable<TclTree> children() {
    // Arrays.asList is used because the middle child may be null, which List.of rejects. Children
    // are always three: the left brace, the commands or null, and the right brace.
    return Arrays.asList(leftCurlyBrace, commandsAndTerminators, rightCurlyBrace);
  }
}
