/*
 * Describes a PSL repetition as plus and infinite flags together with a count and an upper bound,
 * either of which may be null.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import org.jspecify.annotations.Nullable;

public interface PslRepeatTree extends PslTree {

  boolean plus();

  @Nullable
  VhdlTree count();

  @Nullable
  VhdlTree upper();

  boolean infinite();

}
