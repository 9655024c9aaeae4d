/*
 * Declares a setter that hands a SlangData implementer its token nodes.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public interface Tokens extends SlangData {
  public void setTokens(List<SyntaxNode> tokens);
}
