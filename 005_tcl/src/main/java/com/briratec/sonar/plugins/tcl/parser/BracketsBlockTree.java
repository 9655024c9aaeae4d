package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

/**
 * Commands between brackets, possibly none.
 */
public interface BracketsBlockTree extends TclTree {
}
