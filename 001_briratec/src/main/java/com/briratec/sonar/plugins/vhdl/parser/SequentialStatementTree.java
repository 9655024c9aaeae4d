/*
 * Common supertype of the statements that a sequence of statements holds.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface SequentialStatementTree extends VhdlTree  {
    
}
