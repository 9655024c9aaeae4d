package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

/**
 * Block statement; its label is mandatory.
 */
public interface BlockStatementTree extends ConcurrentStatementTree {

  VhdlInternalSyntaxToken blockKeyword();

  IdentifierTree identifier();

  VhdlInternalSyntaxToken endKeyword();

  /**
   * Null when no label follows "end block".
   */
  @Nullable
  IdentifierTree endIdentifier();
}
