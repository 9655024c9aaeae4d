/*
 * Setter contract for handing NetDeclaration trees, as a list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.NetDeclaration;

import java.util.List;

public interface NetDeclarations extends SlangData {

    void setNetDeclarations(List<NetDeclaration> netDeclarations);

}
