package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import org.jspecify.annotations.Nullable;

/**
 * Constant in an interface list.
 */
public interface InterfaceConstantDeclarationTree extends InterfaceDeclarationTree {

  /**
   * Null when no default value is given.
   */
  @Nullable
  VhdlTree expression();
}
