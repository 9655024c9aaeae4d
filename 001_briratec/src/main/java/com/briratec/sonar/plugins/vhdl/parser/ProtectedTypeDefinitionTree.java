/*
 * Marker interface that puts protected type definitions under type definitions; it adds no
 * members.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface ProtectedTypeDefinitionTree extends TypeDefinitionTree {
}
