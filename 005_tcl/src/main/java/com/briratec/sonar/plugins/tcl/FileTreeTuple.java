/*
 * Pairs a source file with its parsed tree, so both analysis passes reuse one parse.
 */
package com.briratec.sonar.plugins.tcl;

import com.briratec.sonar.plugins.tcl.parser.ScriptFileTree;

import java.io.File;

record FileTreeTuple(File file, ScriptFileTree tree) {}
