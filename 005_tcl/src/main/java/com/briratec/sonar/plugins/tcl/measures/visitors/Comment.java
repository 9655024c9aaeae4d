package com.briratec.sonar.plugins.tcl.measures.visitors;

import com.briratec.sonar.plugins.tcl.api.tree.SyntaxTrivia;

/**
 * A comment of a file, and whether it belongs to the file header.
 */
public record Comment(SyntaxTrivia tree, boolean isHeader) {}
