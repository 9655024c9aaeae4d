package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Return statement: [label:] return [expression];
 */
public interface ReturnStatementTree extends SequentialStatementTree {
}
