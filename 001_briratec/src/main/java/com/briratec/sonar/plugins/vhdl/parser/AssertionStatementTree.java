/*
 * Sequential statement that also has a begin-label view, exposing the assertion it wraps.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface AssertionStatementTree extends BeginLabelTree, SequentialStatementTree {
  AssertionTree assertion();
}
