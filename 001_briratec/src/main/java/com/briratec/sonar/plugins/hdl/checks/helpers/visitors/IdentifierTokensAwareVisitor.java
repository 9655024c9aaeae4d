package com.briratec.sonar.plugins.hdl.checks.helpers.visitors;

import com.briratec.sonar.plugins.hdl.checks.helpers.IdentifierToken;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * If visitor implements this interface, then it will receive identifier tokens.
 */
public interface IdentifierTokensAwareVisitor {

  /**
   * Tokens are grouped per source file, each file key mapping to that file's identifier tokens.
   */
  void setIdentifierTokens(Map<File, List<IdentifierToken>> identifierTokensFiles);

}
