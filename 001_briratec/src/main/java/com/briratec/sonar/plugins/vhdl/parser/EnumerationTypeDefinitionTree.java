/*
 * Read-only view of an enumeration type definition as its ordered literals.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import java.util.List;

public interface EnumerationTypeDefinitionTree extends ScalarTypeDefinitionTree {
  
  List<EnumerationLiteralTree> literals();

}
