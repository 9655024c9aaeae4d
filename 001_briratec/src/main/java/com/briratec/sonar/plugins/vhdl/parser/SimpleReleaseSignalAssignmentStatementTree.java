/*
 * Read-only view of a release signal assignment: the release keyword token plus a force mode,
 * which is null when the source gives none.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;

import org.jspecify.annotations.Nullable;

public interface SimpleReleaseSignalAssignmentStatementTree extends SimpleSignalAssignmentStatementTree {
  VhdlSyntaxToken release();

  @Nullable ForceModeTree mode();
}
