/*
 * Setter contract for handing ClassDeclaration trees, as a list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.ClassDeclaration;

import java.util.List;

public interface ClassDeclarations extends SlangData {

    void setClassDeclarations(List<ClassDeclaration> classDeclarations);

}
