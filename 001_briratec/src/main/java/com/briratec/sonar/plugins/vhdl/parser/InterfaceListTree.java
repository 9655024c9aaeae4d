/*
 * Contract for a list node exposing its interface declarations.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

public interface InterfaceListTree extends VhdlTree {

  List<InterfaceDeclarationTree> interfaces();

}
