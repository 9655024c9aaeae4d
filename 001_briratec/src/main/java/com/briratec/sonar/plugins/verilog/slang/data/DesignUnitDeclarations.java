/*
 * Setter contract for handing DesignUnitDeclaration trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.DesignUnitDeclaration;

import java.util.List;

public interface DesignUnitDeclarations extends SlangData {

    void setDesignUnitDeclarations(List<DesignUnitDeclaration> designUnitDeclarations);

}
