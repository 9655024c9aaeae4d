package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.List;

/**
 * Package declaration: package name is [generic clause [generic map;]] items end [package] [name];
 * The lists below are filtered from the declarative items, in source order.
 */
public interface PackageDeclarationTree extends BlockTree, PrimaryUnitTree, BlockDeclarativeItemTree, EntityDeclarativeItemTree,
  PackageBodyDeclarativeItemTree, PackageDeclarativeItemTree, ProcessDeclarativeItemTree, SubprogramDeclarativeItemTree {

  VhdlInternalSyntaxToken beginPackageKeyword();

  List<PackageDeclarativeItemTree> declarativeItems();

  List<ComponentDeclarationTree> components();

  List<ConstantDeclarationTree> constants();

  /**
   * The constants declared without a value, which the package body must give.
   */
  List<ConstantDeclarationTree> deferredConstants();

  /**
   * Specifications of the functions declared (not instantiated) in the package.
   */
  List<SubprogramSpecificationFunctionTree> functions();

  List<SubprogramSpecificationProcedureTree> procedures();

  List<SignalDeclarationTree> signals();

  List<SubtypeDeclarationTree> subtypes();

  /**
   * Full type declarations only; incomplete type declarations are left out.
   */
  List<FullTypeDeclarationTree> types();

  List<VariableDeclarationTree> variables();
}
