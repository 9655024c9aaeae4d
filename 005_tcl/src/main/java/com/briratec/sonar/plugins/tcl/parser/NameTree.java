package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

/**
 * The name given by a set, variable, proc, namespace eval or package provide command.
 */
public interface NameTree extends TclTree {

  SyntaxToken identifier();
}
