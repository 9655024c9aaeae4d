/*
 * Subprogram instantiation declaration: a name, a signature and a generic map. It is accepted as
 * an item in many declarative regions, including entity, block, package and process regions.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface SubprogramInstantiationDeclarationTree extends
  DeclarationTree,
  EntityDeclarativeItemTree,
  BlockDeclarativeItemTree,
  SubprogramDeclarativeItemTree,
  PackageDeclarativeItemTree,
  PackageBodyDeclarativeItemTree,
  ProtectedTypeBodyDeclarativeItemTree,
  ProtectedTypeDeclarationItemTree,
  ProcessDeclarativeItemTree {

  NameTree name();
  SignatureTree signature();
  GenericMapTree genericMap();
}
