/*
 * Replicator node made of an operator, an optional bang and count, and a governed prefix, which
 * may itself be a replicator because this interface extends PslPrefixTree.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

public interface PslReplicatorTree extends PslPrefixTree {

  VhdlInternalSyntaxToken operator();

  @Nullable
  VhdlInternalSyntaxToken bang();

  @Nullable
  VhdlTree count();

  PslPrefixTree prefix();

}
