/*
 * Setter contract for handing ParameterDeclaration trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.ParameterDeclaration;

import java.util.List;

public interface ParameterDeclarations extends SlangData {

    void setParameterDeclarations(List<ParameterDeclaration> parameterDeclarations);

}
