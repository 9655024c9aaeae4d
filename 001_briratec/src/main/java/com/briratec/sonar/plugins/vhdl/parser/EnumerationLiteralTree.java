/*
 * Read-only view of an enumeration literal, written either as an identifier or as a character
 * token.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

public interface EnumerationLiteralTree extends PrimaryTree {

  IdentifierTree identifier();
  VhdlInternalSyntaxToken character();
}
