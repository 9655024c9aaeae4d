package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Null statement: [label:] null;
 */
public interface NullStatementTree extends SequentialStatementTree {
}
