/*
 * Setter contract for handing ConstraintDeclaration trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.ConstraintDeclaration;

import java.util.List;

public interface ConstraintDeclarations extends SlangData {

    void setConstraintDeclarations(List<ConstraintDeclaration> constraintDeclarations);

}
