package com.briratec.sonar.plugins.tcl.api.tree;

/**
 * A comment.
 */
public interface SyntaxTrivia extends TclTree {

  /**
   * The comment as written, "#" included.
   */
  String text();

  /**
   * The comment without its "#" marker, trimmed.
   */
  String actualText();
}
