/*
 * Passes every module declaration to the shared unique-name base check, which compares and
 * reports; this class only supplies the declarations and the word "module".
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.Identified;
import com.briratec.slang.trees.ModuleDeclaration;
import com.briratec.sonar.plugins.verilog.checks.helpers.UniqueObjectNameCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ModuleDeclarations;

import java.util.List;

import org.sonar.check.Rule;

/**
 * Checks that each module has a unique name.
 */
@Rule(key = "VERILOG084")
public class UniqueModuleNameCheck extends UniqueObjectNameCheck implements ModuleDeclarations {

  @Override
  public void setModuleDeclarations(List<ModuleDeclaration> moduleDeclarations) {
    // Each element is widened to Identified, the type addIdentifiers takes; toList yields an
    // unmodifiable list.
    addIdentifiers(moduleDeclarations.stream().map(m -> (Identified) m).toList());
  }

  @Override
  public String getObjectName() {
    return "module";
  }

}
