/*
 * Read-only view of an external name, with flags for its object class.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface ExternalNameTree extends PrimaryTree, SimpleNameTree {
  
  boolean isConstant();
  boolean isVariable();
  boolean isSignal();

}
