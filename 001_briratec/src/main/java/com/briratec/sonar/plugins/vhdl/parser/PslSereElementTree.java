/*
 * Marker interface for anything that can be an element of a PslSereTree.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface PslSereElementTree extends PslTree {

}
