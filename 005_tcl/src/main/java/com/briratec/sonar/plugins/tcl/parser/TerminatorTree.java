/*
 * Node for one command terminator, giving its token and whether it is a semicolon or a line
 * ending.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

public interface TerminatorTree extends TclTree {

  SyntaxToken terminator();

  boolean isSemicolon();

  boolean isLineEnding();

}
