/*
 * Passes every interface declaration to the shared unique-name base check, which does the
 * comparing and reporting; this class only supplies the declarations and the word "interface".
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.Identified;
import com.briratec.slang.trees.InterfaceDeclaration;
import com.briratec.sonar.plugins.verilog.checks.helpers.UniqueObjectNameCheck;
import com.briratec.sonar.plugins.verilog.slang.data.InterfaceDeclarations;

import java.util.List;

import org.sonar.check.Rule;

/**
 * Checks that each interface has a unique name.
 */
@Rule(key = "VERILOG086")
public class UniqueInterfaceNameCheck extends UniqueObjectNameCheck implements InterfaceDeclarations {

  @Override
  public void setInterfaceDeclarations(List<InterfaceDeclaration> interfaceDeclarations) {
    // Each element is widened to Identified, the type addIdentifiers takes; toList yields an
    // unmodifiable list.
    addIdentifiers(interfaceDeclarations.stream().map(m -> (Identified) m).toList());
  }

  @Override
  public String getObjectName() {
    return "interface";
  }

}
