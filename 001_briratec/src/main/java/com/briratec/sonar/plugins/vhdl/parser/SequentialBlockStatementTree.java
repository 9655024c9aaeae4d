/*
 * Marker type that lets a block be used wherever a sequential statement is expected.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface SequentialBlockStatementTree extends SequentialStatementTree {
    
}
