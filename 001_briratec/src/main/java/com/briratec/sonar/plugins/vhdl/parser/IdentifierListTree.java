/*
 * Read-only view of a list of identifiers, exposed as identifier trees.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

public interface IdentifierListTree extends VhdlTree {

    List<IdentifierTree> identifierList();
}
