package com.briratec.sonar.plugins.tcl.parser;

/**
 * Node for "namespace eval name {body}".
 */
public interface NamespaceEvalTree extends CommandTree, WithNameTree, WithBodyTree {
}
