package com.briratec.sonar.plugins.vhdl.parser;

/**
 * Report statement: [label:] report expression [severity expression];
 */
public interface ReportStatementTree extends SequentialStatementTree {
}
