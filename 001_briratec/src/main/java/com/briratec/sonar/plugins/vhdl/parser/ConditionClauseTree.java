/*
 * Tree view of a condition clause that exposes only its condition subtree.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface ConditionClauseTree extends VhdlTree {

  VhdlTree condition();

}
