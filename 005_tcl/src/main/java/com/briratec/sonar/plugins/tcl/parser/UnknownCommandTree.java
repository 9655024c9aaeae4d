package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

import java.util.List;

/**
 * Command node that exposes only a flat list of its element subtrees.
 */
public interface UnknownCommandTree extends CommandTree {
  List<TclTree> elements();
}
