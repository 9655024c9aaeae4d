package com.briratec.sonar.plugins.linty.language.trees;

/** A node of a parsed file: 1-based lines, 0-based columns, end column exclusive. */
public interface Tree {

  int line();

  int column();

  int endLine();

  int endColumn();

  int numberOfTokens();
}
