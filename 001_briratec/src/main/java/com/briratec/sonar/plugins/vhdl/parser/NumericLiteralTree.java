package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

/**
 * Numeric literal: a decimal or based literal, optionally followed by a unit name.
 */
public interface NumericLiteralTree extends PrimaryTree {

  /**
   * The decimal or based literal token, without the unit.
   */
  VhdlInternalSyntaxToken abstractLiteral();
}
