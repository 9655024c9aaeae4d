package com.briratec.sonar.plugins.tcl.api.tree;

import java.util.List;

/**
 * A token of the source. The comments just before it are its trivias.
 */
public interface SyntaxToken extends TclTree {

  String text();

  List<SyntaxTrivia> trivias();
}
