/*
 * Marker interface for type definition nodes; it adds no members to VhdlTree.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface TypeDefinitionTree extends VhdlTree {

}
