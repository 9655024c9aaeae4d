/*
 * Read-only view of one elsif branch of an if generate: the elsif keyword, an optional alternative
 * label, the condition, the generate keyword and the branch body.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import org.jspecify.annotations.Nullable;

/**
 * Elsif branch of an if generate statement.
 */
public interface ElsifGenerateStatementTree extends VhdlTree {

  VhdlSyntaxToken elsifKeyword();

  @Nullable
  IdentifierColonTree alternativeLabel();

  VhdlTree condition();

  VhdlSyntaxToken generateKeyword();

  GenerateStatementBodyTree body();
}
