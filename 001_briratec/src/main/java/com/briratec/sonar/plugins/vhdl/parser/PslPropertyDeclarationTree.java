/*
 * Named PSL property declaration that can appear in a vunit, an entity or a block declarative
 * part, with an optional list of formal parameters.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

public interface PslPropertyDeclarationTree extends PslTree, PslVunitItemTree, EntityDeclarativeItemTree, BlockDeclarativeItemTree {
  VhdlInternalSyntaxToken identifier();

  @Nullable
  InterfaceListTree formals();

  PslPropertyTree property();
}
