/*
 * Value record for an enable driven by several signals, tied to a file, a line and the flip-flop
 * if statement that uses it. Equality and hashing use only the file, the line and the set of
 * signal declarations, so the if statement never decides whether two records match.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder.enable;

import com.briratec.sonar.plugins.vhdl.api.bugfinder.SignalDeclaration;
import com.briratec.sonar.plugins.vhdl.parser.IfStatementTree;
import com.briratec.utils.CanonicalFiles;
import com.briratec.utils.FileUtils;

import java.io.File;
import java.util.Set;

public record ComplexEnable(
  File file,
  int line,
  IfStatementTree flipFlopIfStatement,
  Set<SignalDeclaration> signalDeclarations
) implements Enable {

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof ComplexEnable e) {
      return FileUtils.equals(e.file(), this.file) && e.line() == this.line && e.signalDeclarations().equals(this.signalDeclarations);
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    var result = 0;
    // XOR makes the result independent of the set's iteration order.
    for (var declaration : this.signalDeclarations) {
      result ^= declaration.hashCode();
    }
    result *= 31;
    result = 31 * result + CanonicalFiles.canonicalPath(this.file).hashCode();
    result = 31 * result + this.line;
    return result;
  }
}
