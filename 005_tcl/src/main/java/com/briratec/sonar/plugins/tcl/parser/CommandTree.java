package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

/**
 * A command of a script. Only commands are kept in a CommandsAndTerminatorsTree.
 */
public interface CommandTree extends TclTree {
}
