package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

/**
 * Commands between parentheses, possibly none.
 */
public interface ParenthesesBlockTree extends TclTree {
}
