/*
 * Tree node for a run of commands. It stores each command paired with its terminator and flattens
 * the pairs into one child list in source order.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;
import com.briratec.sonar.plugins.tcl.parser.TreeFactory.Tuple;

import java.util.ArrayList;
import java.util.List;

/**
 * Each tuple is a command and its terminator; either side may be null.
 */
public class CommandsAndTerminatorsTreeImpl extends TreeImpl implements CommandsAndTerminatorsTree {

  private final List<Tuple<CommandTree, TerminatorTree>> commandsAndTerminators;

  public CommandsAndTerminatorsTreeImpl(List<Tuple<CommandTree, TerminatorTree>> commandsAndTerminators) {
    super(Kind.COMMANDS_AND_TERMINATORS);
    this.commandsAndTerminators = commandsAndTerminators;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitCommandsAndTerminators(this);
  }

  @Override
  public Kind kind() {
    return Kind.COMMANDS_AND_TERMINATORS;
  }

  @Override
  protected Iterable<TclTree> children() {
    // An ArrayList is needed here because either half of a tuple may be null.
    List<TclTree> children = new ArrayList<>();
    // Both halves are added even when null, so n tuples always give 2n children. For example,
    // (cmd1, term1) and (cmd2, null) give cmd1, term1, cmd2, null.
    for (Tuple<CommandTree, TerminatorTree> tuple : commandsAndTerminators) {
      children.add(tuple.first());
      children.add(tuple.second());
    }
    return children;
  }
}
