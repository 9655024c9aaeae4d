package com.briratec.sonar.plugins.tcl.parser;

/**
 * Node for "proc name arguments {body}".
 */
public interface ProcTree extends CommandTree, WithNameTree, WithBodyTree {
}
