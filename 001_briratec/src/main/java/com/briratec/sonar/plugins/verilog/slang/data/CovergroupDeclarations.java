/*
 * Setter contract for handing CovergroupDeclaration trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.CovergroupDeclaration;

import java.util.List;

public interface CovergroupDeclarations extends SlangData {

    void setCovergroupDeclarations(List<CovergroupDeclaration> covergroupDeclarations);

}
