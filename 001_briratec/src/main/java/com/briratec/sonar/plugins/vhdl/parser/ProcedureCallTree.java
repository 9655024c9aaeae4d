/*
 * Call node exposing the called procedure's name and its argument association list.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface ProcedureCallTree extends VhdlTree {

  NameTree procedureName();

  AssociationListTree associationList();

}
