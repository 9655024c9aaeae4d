package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

/**
 * Commands between curly braces, possibly none.
 */
public interface CurlyBracesBlockTree extends TclTree {
}
