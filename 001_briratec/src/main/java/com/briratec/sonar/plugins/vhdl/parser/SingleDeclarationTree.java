/*
 * Declaration that names one item through an identifier, which may be null.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import org.jspecify.annotations.Nullable;

public interface SingleDeclarationTree extends DeclarationTree {
  @Nullable IdentifierTree identifier();
}
