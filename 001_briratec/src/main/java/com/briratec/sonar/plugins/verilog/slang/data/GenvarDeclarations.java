/*
 * Setter contract for handing GenvarDeclaration trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.GenvarDeclaration;

import java.util.List;

public interface GenvarDeclarations extends SlangData {

    void setGenvarDeclarations(List<GenvarDeclaration> genvarDeclarations);

}
