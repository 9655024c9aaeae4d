/*
 * Marker type for entity statement nodes; it declares no members.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface EntityStatementTree extends VhdlTree {

}
