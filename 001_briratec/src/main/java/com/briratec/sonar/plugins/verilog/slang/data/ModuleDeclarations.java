/*
 * Setter contract for handing ModuleDeclaration trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.ModuleDeclaration;

import java.util.List;

public interface ModuleDeclarations extends SlangData {

    void setModuleDeclarations(List<ModuleDeclaration> moduleDeclarations);

}
