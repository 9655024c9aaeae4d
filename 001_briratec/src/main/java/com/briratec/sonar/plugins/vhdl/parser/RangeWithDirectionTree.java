package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

/**
 * Explicit range: simple expression, to or downto, simple expression.
 */
public interface RangeWithDirectionTree extends RangeTree {

  /**
   * The to or downto keyword.
   */
  VhdlInternalSyntaxToken direction();
}
