package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Port map aspect: port map ( association list ).
 */
public interface PortMapTree extends VhdlTree {

  AssociationListTree associationList();
}
