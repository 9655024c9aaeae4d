/*
 * Read-only view of a puts command: its keyword token and the argument trees after it.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

import java.util.List;

/**
 * Node for a puts command.
 */
public interface PutsTree extends CommandTree {

  SyntaxToken putsKeyword();

  List<TclTree> arguments();
}
