/*
 * Named sequence declaration with nullable formals and a PslPropertyTree body, usable as a vunit
 * item, an entity declarative item or a block declarative item.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

public interface PslSequenceDeclarationTree extends PslTree, PslVunitItemTree, EntityDeclarativeItemTree, BlockDeclarativeItemTree {

  VhdlInternalSyntaxToken identifier();

  @Nullable
  InterfaceListTree formals();

  PslPropertyTree property();

}
