/*
 * View of a subprogram header: the generic keyword, an interface list of generics and a generic
 * map that is null when absent.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

public interface SubprogramHeaderTree extends VhdlTree {
  InterfaceListTree generics();
  @Nullable GenericMapTree genericMap();
  VhdlInternalSyntaxToken genericKeyword();
}
