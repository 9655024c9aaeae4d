package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

/**
 * A sequence of commands, each with its terminator when it has one.
 */
public interface CommandsAndTerminatorsTree extends TclTree {
}
