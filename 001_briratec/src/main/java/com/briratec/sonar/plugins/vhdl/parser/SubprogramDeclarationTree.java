/*
 * Subprogram declaration given by its specification. The type counts as a single declaration, an
 * interface declaration and an item in many kinds of declarative region.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface SubprogramDeclarationTree extends SingleDeclarationTree, InterfaceDeclarationTree, ProcessDeclarativeItemTree, SubprogramDeclarativeItemTree, BlockDeclarativeItemTree, EntityDeclarativeItemTree, PackageDeclarativeItemTree, PackageBodyDeclarativeItemTree, ProtectedTypeBodyDeclarativeItemTree, ProtectedTypeDeclarationItemTree {

  SubprogramSpecificationTree specification();

}
