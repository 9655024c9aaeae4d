/*
 * File declaration node that can serve as a declarative item in blocks, entities, packages,
 * package bodies, processes, protected type bodies and subprograms.
 */
package com.briratec.sonar.plugins.vhdl.parser;

/**
 * File declaration.
 */
public interface FileDeclarationTree extends MultipleDeclarationTree, BlockDeclarativeItemTree, EntityDeclarativeItemTree, PackageBodyDeclarativeItemTree,
  PackageDeclarativeItemTree, ProcessDeclarativeItemTree, ProtectedTypeBodyDeclarativeItemTree, SubprogramDeclarativeItemTree {

  SubtypeIndicationTree subtypeIndication();
}
