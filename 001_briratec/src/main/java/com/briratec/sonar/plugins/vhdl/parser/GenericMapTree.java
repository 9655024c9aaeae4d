package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

/**
 * Generic map aspect; it holds either an association list or a box.
 */
public interface GenericMapTree extends VhdlTree {

  @Nullable
  AssociationListTree associationList();

  @Nullable
  VhdlInternalSyntaxToken box();
}
