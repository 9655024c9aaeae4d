/*
 * Setter contract for handing PackageDeclaration trees, as one list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.PackageDeclaration;

import java.util.List;

public interface PackageDeclarations extends SlangData {

    void setPackageDeclarations(List<PackageDeclaration> packageDeclarations);

}
