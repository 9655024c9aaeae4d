package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * "begin statements [end [label];]" part of a generate statement body.
 */
public interface GenerateStatementBodyBlockTree extends VhdlTree {

  VhdlInternalSyntaxToken beginKeyword();

  List<ConcurrentStatementTree> statements();

  /**
   * Null when the block is not closed by its own "end".
   */
  @Nullable
  VhdlInternalSyntaxToken endKeyword();
}
