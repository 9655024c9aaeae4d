/*
 * Read view of an allocator, typed both as a primary and as a sequential statement, exposing its
 * allocated type.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface AllocatorTree extends PrimaryTree, SequentialStatementTree {

  VhdlTree type();
}
