/*
 * PSL infix operation: an operator token, optionally followed by a bang token, a prefix operand
 * and an expression, any of which may be absent.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

public interface PslInfixTree extends PslTree {
  VhdlInternalSyntaxToken operator();

  @Nullable
  VhdlInternalSyntaxToken bang();

  @Nullable
  PslPrefixTree prefix();

  @Nullable
  VhdlTree expression();
}
