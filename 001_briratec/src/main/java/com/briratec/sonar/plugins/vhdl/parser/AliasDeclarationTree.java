/*
 * Read view of an alias declaration that fits in each declarative region its parent interfaces
 * cover. It exposes the alias keyword and designator, an optional subtype indication, the aliased
 * name and an optional signature.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;

public interface AliasDeclarationTree extends BlockDeclarativeItemTree, EntityDeclarativeItemTree, PackageDeclarativeItemTree, ProcessDeclarativeItemTree, SubprogramDeclarativeItemTree,
  PackageBodyDeclarativeItemTree, ProtectedTypeBodyDeclarativeItemTree, ProtectedTypeDeclarationItemTree, SingleDeclarationTree {
  VhdlSyntaxToken aliasKeyword();

  VhdlSyntaxToken aliasDesignator();

  SubtypeIndicationTree subtypeIndication();

  NameTree name();

  SignatureTree signature();
}
