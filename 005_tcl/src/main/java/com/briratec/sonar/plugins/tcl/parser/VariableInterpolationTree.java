package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

/**
 * Node for a dollar variable reference, giving its token and the name without the leading sign.
 */
public interface VariableInterpolationTree extends TclTree {
  SyntaxToken token();

  String name();
}
