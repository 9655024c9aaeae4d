/*
 * Setter contract for handing FunctionDeclaration trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.FunctionDeclaration;

import java.util.List;

public interface FunctionDeclarations extends SlangData {

    void setFunctionDeclarations(List<FunctionDeclaration> functionDeclarations);

}
