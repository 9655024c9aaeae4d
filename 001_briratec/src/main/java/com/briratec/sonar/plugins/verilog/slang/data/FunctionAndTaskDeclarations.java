/*
 * Setter contract for handing FunctionOrTaskDeclaration trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.FunctionOrTaskDeclaration;

import java.util.List;

public interface FunctionAndTaskDeclarations extends SlangData {

    void setFunctionAndTaskDeclarations(List<FunctionOrTaskDeclaration> functionAndTaskDeclarations);

}
