/*
 * Statement node typed as both sequential and concurrent, exposing its label and wrapped call.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface ProcedureCallStatementTree extends SequentialStatementTree, ConcurrentStatementTree {

  IdentifierTree labelName();

  ProcedureCallTree procedureCall();

}
