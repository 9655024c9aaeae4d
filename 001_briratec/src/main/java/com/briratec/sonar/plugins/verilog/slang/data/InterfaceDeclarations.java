/*
 * Setter contract for handing InterfaceDeclaration trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.InterfaceDeclaration;

import java.util.List;

public interface InterfaceDeclarations extends SlangData {

    void setInterfaceDeclarations(List<InterfaceDeclaration> interfaceDeclarations);

}
