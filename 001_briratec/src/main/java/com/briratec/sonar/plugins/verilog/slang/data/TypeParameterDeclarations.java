/*
 * Declares a setter that hands a SlangData implementer the TypeParameterDeclaration trees it
 * receives.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.TypeParameterDeclaration;

import java.util.List;

public interface TypeParameterDeclarations extends SlangData {
  public void setTypeParameterDeclarations(List<TypeParameterDeclaration> typeParameterDeclarations);
}
