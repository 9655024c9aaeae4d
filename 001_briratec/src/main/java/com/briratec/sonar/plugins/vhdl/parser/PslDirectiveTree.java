/*
 * PSL verification directive used as a concurrent statement or vunit item, with an optional label,
 * strength keyword, second property, report and severity.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

public interface PslDirectiveTree extends PslTree, PslVunitItemTree, ConcurrentStatementTree {
  @Nullable
  VhdlInternalSyntaxToken label();

  @Nullable
  VhdlInternalSyntaxToken strongKeyword();

  VhdlInternalSyntaxToken directiveKeyword();

  PslTemporalTree property();

  /**
   * Null when no second property was parsed.
   */
  @Nullable
  PslPropertyTree otherProperty();

  @Nullable
  VhdlTree report();

  @Nullable
  VhdlTree severity();
}
