/*
 * Else branch of an if-generate: the else keyword, an optional alternative label, the generate
 * keyword and the body.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import org.jspecify.annotations.Nullable;

public interface ElseGenerateStatementTree extends VhdlTree {

  public VhdlSyntaxToken elseKeyword();

  public @Nullable IdentifierColonTree alternativeLabel();

  public VhdlSyntaxToken generateKeyword();

  public GenerateStatementBodyTree body();

}
