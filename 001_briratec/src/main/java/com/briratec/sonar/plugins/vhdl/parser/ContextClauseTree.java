package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Library and use clauses before a design unit or inside a context declaration.
 */
public interface ContextClauseTree extends VhdlTree {
}
