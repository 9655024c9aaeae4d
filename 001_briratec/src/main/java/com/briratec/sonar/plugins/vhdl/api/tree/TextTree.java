package com.briratec.sonar.plugins.vhdl.api.tree;

/**
 * A tree that stands for one piece of source text.
 */
public interface TextTree extends VhdlTree {

  String text();
}
