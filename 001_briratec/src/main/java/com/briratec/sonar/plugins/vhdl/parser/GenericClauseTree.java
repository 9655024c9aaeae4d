/*
 * Read view of a generic clause, exposing only its interface list.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

/**
 * Generic clause "generic (list);".
 */
public interface GenericClauseTree extends VhdlTree {

  InterfaceListTree generics();
}
