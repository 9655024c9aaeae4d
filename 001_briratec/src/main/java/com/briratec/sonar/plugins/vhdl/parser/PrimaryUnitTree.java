/*
 * Empty marker interface narrowing LibraryUnitTree; it adds no methods of its own.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface PrimaryUnitTree extends LibraryUnitTree {

}
