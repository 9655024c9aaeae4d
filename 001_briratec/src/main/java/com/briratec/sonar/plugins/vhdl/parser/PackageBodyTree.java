package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.List;

/**
 * Package body: package body name is items end [package body] [name];
 */
public interface PackageBodyTree extends BlockTree, SecondaryUnitTree, BlockDeclarativeItemTree, EntityDeclarativeItemTree,
  PackageBodyDeclarativeItemTree, ProcessDeclarativeItemTree, SubprogramDeclarativeItemTree {

  VhdlInternalSyntaxToken packageKeyword();

  List<PackageBodyDeclarativeItemTree> declarativeItems();

  /**
   * The constant declarations of the body that give a value.
   */
  List<ConstantDeclarationTree> initializedConstants();
}
