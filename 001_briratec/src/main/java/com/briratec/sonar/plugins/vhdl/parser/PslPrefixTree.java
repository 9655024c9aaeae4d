/*
 * Marker for PSL operands that can follow an infix operator; it adds no members.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface PslPrefixTree extends PslTree {
}
