/*
 * Describes a reset tied to an if/elsif condition: its file, line, reset type, the condition tree
 * and a set of signal declarations. Equality and hashing ignore the condition tree and compare the
 * file through FileUtils.equals, the line, the type and the declaration set.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder.reset;

import com.briratec.sonar.plugins.vhdl.api.bugfinder.SignalDeclaration;
import com.briratec.sonar.plugins.vhdl.parser.IfElsifConditionTree;
import com.briratec.utils.FileUtils;
import com.briratec.yosys.helpers.reset.ResetType;

import java.io.File;
import java.util.Set;

public record ComplexReset(File file, int line, ResetType type, IfElsifConditionTree ifElsifConditionTree, Set<SignalDeclaration> signalDeclarations) implements Reset {

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (o instanceof ComplexReset) {
      ComplexReset r = (ComplexReset) o;
      return FileUtils.equals(r.file(), this.file) && r.line() == this.line && r.type() == this.type && r.signalDeclarations().equals(this.signalDeclarations);
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = 0;

    // XOR keeps the hash independent of set iteration order, so equal declaration sets contribute
    // the same value.
    for (SignalDeclaration declaration : this.signalDeclarations) {
      result ^= declaration.hashCode();
    }

    result *= 31;

    result = 31 * result + this.file.hashCode();
    result = 31 * result + this.line;
    result = 31 * result + this.type.hashCode();

    return result;
  }
}
