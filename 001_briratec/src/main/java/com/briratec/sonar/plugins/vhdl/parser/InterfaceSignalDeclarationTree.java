/*
 * Interface signal declaration contract adding the colon and signal tokens, an optional signal
 * kind token, an optional default value, and whether the kind is bus.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

public interface InterfaceSignalDeclarationTree extends MultipleDeclarationTree, InterfaceDeclarationTree {

  VhdlInternalSyntaxToken colonToken();

  VhdlInternalSyntaxToken signalToken();

  @Nullable
  VhdlInternalSyntaxToken signalKindToken();

  @Nullable
  VhdlTree defaultValue();

  boolean isBusSignal();

}
