package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

/**
 * A bare word used as a command element.
 */
public interface IdentifierTree extends TclTree {

  SyntaxToken identifier();
}
