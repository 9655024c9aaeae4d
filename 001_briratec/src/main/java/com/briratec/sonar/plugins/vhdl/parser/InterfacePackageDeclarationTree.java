/*
 * Interface package declaration node type, accepted in many declarative-item positions, exposing
 * the uninstantiated package name and the generic map aspect.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface InterfacePackageDeclarationTree extends ProcessDeclarativeItemTree, SingleDeclarationTree, PrimaryUnitTree, ProtectedTypeBodyDeclarativeItemTree, PackageBodyDeclarativeItemTree,
  PackageDeclarativeItemTree, SubprogramDeclarativeItemTree, EntityDeclarativeItemTree, InterfaceDeclarationTree, BlockDeclarativeItemTree {

  NameTree uninstantiatedPackageName();

  GenericMapTree genericMapAspect();

}
