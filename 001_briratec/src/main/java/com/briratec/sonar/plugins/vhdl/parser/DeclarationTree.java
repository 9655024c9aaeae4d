/*
 * Common type for declaration nodes, each of which must name its kind in readable form, such as
 * "context" or "element".
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface DeclarationTree extends VhdlTree {

  public String humanReadableKind();
}
