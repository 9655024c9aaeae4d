/*
 * Set command node: keyword, the variable name from WithNameTree, and the trees following it.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

import java.util.List;

public interface SetTree extends CommandTree, WithNameTree {

  SyntaxToken setKeyword();

  List<TclTree> arguments();

}
