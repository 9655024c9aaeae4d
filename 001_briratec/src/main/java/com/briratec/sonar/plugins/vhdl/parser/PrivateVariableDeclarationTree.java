/*
 * Protected-type declaration item exposing only the variable declaration it wraps, not its
 * keyword.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface PrivateVariableDeclarationTree extends ProtectedTypeDeclarationItemTree {
  VariableDeclarationTree variableDeclaration();
}
