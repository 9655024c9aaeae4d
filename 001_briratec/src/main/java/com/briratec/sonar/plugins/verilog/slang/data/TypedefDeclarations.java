/*
 * Declares a setter that hands a SlangData implementer its TypedefDeclaration trees.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.TypedefDeclaration;

import java.util.List;

public interface TypedefDeclarations extends SlangData {
  public void setTypedefDeclarations(List<TypedefDeclaration> typedefDeclarations);
}
