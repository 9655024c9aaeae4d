package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

/**
 * Design unit or declaration closed by "end [keyword] [name];".
 */
public interface BlockTree extends SingleDeclarationTree {

  /**
   * Null when the closing "end" repeats no name.
   */
  @Nullable
  IdentifierTree endIdentifier();

  VhdlInternalSyntaxToken endKeyword();
}
