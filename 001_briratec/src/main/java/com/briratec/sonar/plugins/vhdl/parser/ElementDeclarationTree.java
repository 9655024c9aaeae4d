/*
 * Record element declaration: one or more names that share a subtype.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface ElementDeclarationTree extends MultipleDeclarationTree {

  public SubtypeIndicationTree subtypeDefinition();

}
