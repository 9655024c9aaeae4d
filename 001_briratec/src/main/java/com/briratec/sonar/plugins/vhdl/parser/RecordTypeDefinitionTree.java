package com.briratec.sonar.plugins.vhdl.parser;

import java.util.List;

/**
 * Record type definition: record element declarations end record [name].
 */
public interface RecordTypeDefinitionTree extends CompositeTypeDefinitionTree {

  List<ElementDeclarationTree> elementDeclarations();
}
