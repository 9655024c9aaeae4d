package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.TclTree;

/**
 * Implemented by nodes that own a curly-brace block as their body, so checks can reach that block
 * without knowing the concrete node class.
 */
public interface WithBodyTree extends TclTree {
  CurlyBracesBlockTree body();
}
