/*
 * An expression with an optional repetition, usable both as a prefix and as a SERE element.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import org.jspecify.annotations.Nullable;

public interface PslRepeatedExpressionTree extends PslPrefixTree, PslSereElementTree {

  VhdlTree expression();

  @Nullable
  PslRepeatTree repeat();

}
