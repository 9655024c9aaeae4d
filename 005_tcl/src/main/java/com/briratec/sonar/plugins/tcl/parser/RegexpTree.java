/*
 * Read-only view of a regexp command node: its keyword token and the argument trees after it.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

import java.util.List;

public interface RegexpTree extends CommandTree {

  SyntaxToken regexpKeyword();

  List<TclTree> arguments();

}
