/*
 * Read-only view of a constant declaration: the constant keyword, the subtype and an optional
 * value expression. The declared names come from a supertype. It is accepted as a declarative item
 * in many contexts and also as a primary unit.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

/**
 * Constant declaration; a deferred constant has no expression.
 */
public interface ConstantDeclarationTree extends MultipleDeclarationTree, BlockDeclarativeItemTree, EntityDeclarativeItemTree, PackageBodyDeclarativeItemTree,
  PackageDeclarativeItemTree, ProcessDeclarativeItemTree, ProtectedTypeBodyDeclarativeItemTree, SubprogramDeclarativeItemTree,
  PrimaryUnitTree {

  VhdlInternalSyntaxToken constantKeyword();

  SubtypeIndicationTree subtypeIndication();

  /**
   * Null for a deferred constant.
   */
  @Nullable
  VhdlTree expression();
}
