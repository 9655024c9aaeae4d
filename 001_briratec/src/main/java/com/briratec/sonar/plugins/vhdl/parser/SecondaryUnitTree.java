/*
 * Marker interface that places secondary library units under LibraryUnitTree and adds no members.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface SecondaryUnitTree extends LibraryUnitTree {
}
