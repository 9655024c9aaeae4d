/*
 * Setter contract for handing DataDeclaration trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.DataDeclaration;

import java.util.List;

public interface DataDeclarations extends SlangData {

    void setDataDeclarations(List<DataDeclaration> dataDeclarations);

}
