package com.briratec.sonar.plugins.vhdl.api.tree;

import java.util.List;

/**
 * A token of the source with the comments that precede it.
 */
public interface VhdlSyntaxToken extends VhdlTree {

  String text();

  /**
   * Comments between the previous token and this one, in source order.
   */
  List<SyntaxTrivia> trivias();
}
