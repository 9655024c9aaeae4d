package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

/**
 * Tree view of a conditional expression: its leading expression and its list of alternative trees.
 */
public interface ConditionalExpressionTree extends VhdlTree {

  public VhdlTree expression();

  public List<VhdlTree> alternatives();
}
