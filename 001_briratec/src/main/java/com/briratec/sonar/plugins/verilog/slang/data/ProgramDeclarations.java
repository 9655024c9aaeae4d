/*
 * Setter contract for handing ProgramDeclaration trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.ProgramDeclaration;

import java.util.List;

public interface ProgramDeclarations extends SlangData {

    void setProgramDeclarations(List<ProgramDeclaration> programDeclarations);

}
