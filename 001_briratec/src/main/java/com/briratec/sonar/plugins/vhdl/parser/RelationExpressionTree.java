package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Relation: a shift expression, optionally compared with a second one.
 */
public interface RelationExpressionTree extends VhdlTree {
}
