package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

import java.util.List;

/**
 * Node for an expr command.
 */
public interface ExprTree extends CommandTree {

  List<TclTree> arguments();
}
