package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Next statement: [label:] next [loop label] [when condition];
 */
public interface NextStatementTree extends SequentialStatementTree {
}
