package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

/**
 * Implemented by named nodes, pairing the name subtree with a readable kind label such as
 * "namespace variable".
 */
public interface WithNameTree extends TclTree {
  String humanReadableKind();

  NameTree name();
}
