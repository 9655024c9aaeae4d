package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

import java.util.List;

/**
 * Named command node for the variable command, exposing its keyword token, its name and the
 * remaining argument trees.
 */
public interface VariableTree extends CommandTree, WithNameTree {
  SyntaxToken variableKeyword();

  List<TclTree> arguments();
}
