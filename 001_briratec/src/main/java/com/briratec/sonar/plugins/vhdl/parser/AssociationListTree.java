/*
 * View of an association list as its ordered association elements.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

public interface AssociationListTree extends VhdlTree {

    List<AssociationElementTree> elements();

}
