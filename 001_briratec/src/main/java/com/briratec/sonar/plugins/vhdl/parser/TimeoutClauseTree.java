/*
 * Contract for a timeout clause exposing its timeout expression.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface TimeoutClauseTree extends VhdlTree {
    VhdlTree timeout();
}
