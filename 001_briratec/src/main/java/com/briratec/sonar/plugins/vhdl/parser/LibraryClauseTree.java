package com.briratec.sonar.plugins.vhdl.parser;

import java.util.List;

/**
 * Library clause: library followed by a list of library names.
 */
public interface LibraryClauseTree extends ContextItemTree {

  List<IdentifierTree> identifiers();
}
