package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

import javax.annotation.Nullable;

/**
 * Root node of one parsed file. Its last child is always the end-of-file token.
 */
public interface ScriptFileTree extends TclTree {

  /**
   * May be absent for empty source file
   */
  @Nullable
  CommandsAndTerminatorsTree commandsAndTerminators();

}
