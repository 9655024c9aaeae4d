package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.Identified;
import com.briratec.slang.trees.ProgramDeclaration;
import com.briratec.sonar.plugins.verilog.checks.helpers.UniqueObjectNameCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ProgramDeclarations;

import java.util.List;

import org.sonar.check.Rule;

/**
 * Checks that each program has a unique name.
 */
@Rule(key = "VERILOG085")
public class UniqueProgramNameCheck extends UniqueObjectNameCheck implements ProgramDeclarations {

  @Override
  public void setProgramDeclarations(List<ProgramDeclaration> programDeclarations) {
    // Each declaration is cast to Identified so the shared base check can collect identifiers
    // whatever the declaration kind.
    addIdentifiers(programDeclarations.stream().map(m -> (Identified) m).toList());
  }

  @Override
  public String getObjectName() {
    // Object kind handed to the shared uniqueness check for this rule.
    return "program";
  }

}
