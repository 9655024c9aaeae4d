/*
 * Temporal PSL operand with nullable replicator, SERE, nested temporal, expression and repeat
 * parts, plus an infix list that is not marked nullable.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

import org.jspecify.annotations.Nullable;

public interface PslTemporalTree extends PslTree {

  @Nullable
  PslReplicatorTree replicator();

  @Nullable
  PslSereTree sere();

  @Nullable
  PslTemporalTree temporal();

  @Nullable
  VhdlTree expression();

  @Nullable
  PslRepeatTree repeat();

  List<PslInfixTree> infixes();

}
