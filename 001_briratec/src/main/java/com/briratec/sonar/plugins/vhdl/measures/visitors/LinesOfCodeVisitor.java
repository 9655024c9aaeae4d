package com.briratec.sonar.plugins.vhdl.measures.visitors;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.HashSet;
import java.util.Set;

/**
 * Counts the lines of a tree that hold at least one token (comments and the end of file excluded).
 */
public class LinesOfCodeVisitor {

  private final Set<Integer> lines = new HashSet<>();

  public LinesOfCodeVisitor(VhdlTree tree) {
    for (VhdlSyntaxToken token : tree.allTokens()) {
      if (!(token instanceof VhdlInternalSyntaxToken t && t.isEOF())) {
        for (int line = token.line(); line <= token.endLine(); line++) {
          lines.add(line);
        }
      }
    }
  }

  public int getNumberOfLinesOfCode() {
    return lines.size();
  }
}
