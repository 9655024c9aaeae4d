package com.briratec.sonar.plugins.tcl.parser;

/**
 * Node for "package provide name ?version?".
 */
public interface PackageProvideTree extends CommandTree, WithNameTree {
}
