package com.briratec.sonar.plugins.vhdl.parser;

import java.util.List;

/**
 * Declaration that can declare several names at once, such as "signal a, b : bit;".
 */
public interface MultipleDeclarationTree extends DeclarationTree {

  List<IdentifierTree> identifiers();
}
