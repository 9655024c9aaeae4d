/*
 * Root node of a parsed Tcl file: an optional block of commands and terminators, followed by the
 * end-of-file token. When the block is null, children() yields only the end-of-file token, so
 * every traversal of the file still ends on that token.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;

import java.util.Collections;

import javax.annotation.Nullable;

public class ScriptFileTreeImpl extends TreeImpl implements ScriptFileTree{

  @Nullable
  private final CommandsAndTerminatorsTree commandsAndTerminators;
  /**
   * Kept only for children(); there is no accessor for it, so a traversal is the way to reach it.
   */
  private final SyntaxToken eof;

  public ScriptFileTreeImpl(@Nullable CommandsAndTerminatorsTree commandsAndTerminators, SyntaxToken eof) {
    super(Kind.SCRIPT_FILE);
    this.commandsAndTerminators = commandsAndTerminators;
    this.eof = eof;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitScriptFile(this);
  }

  @Override
  public TclTree.Kind kind() {
    return Kind.SCRIPT_FILE;
  }

  @Override
  protected Iterable<TclTree> children() {
    return Iterables.concat(
      commandsAndTerminators != null ?
        Collections.singleton(commandsAndTerminators) :
        Collections.<TclTree>emptyList(),
      Collections.singleton(eof)
    );
  }

  @Override
  @Nullable
  public CommandsAndTerminatorsTree commandsAndTerminators() {
    return commandsAndTerminators;
  }
}
