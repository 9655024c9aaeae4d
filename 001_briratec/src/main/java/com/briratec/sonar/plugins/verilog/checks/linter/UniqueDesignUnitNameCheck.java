/*
 * Passes every design unit declaration to the shared unique-name base check, which compares and
 * reports; this class only supplies the declarations and the words "design unit".
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.Identified;
import com.briratec.slang.trees.DesignUnitDeclaration;
import com.briratec.sonar.plugins.verilog.checks.helpers.UniqueObjectNameCheck;
import com.briratec.sonar.plugins.verilog.slang.data.DesignUnitDeclarations;

import java.util.List;

import org.sonar.check.Rule;

/**
 * Checks that each design unit has a unique name.
 */
@Rule(key = "VERILOG090")
public class UniqueDesignUnitNameCheck extends UniqueObjectNameCheck implements DesignUnitDeclarations {

  @Override
  public void setDesignUnitDeclarations(List<DesignUnitDeclaration> designUnitDeclarations) {
    // Each element is widened to Identified, the type addIdentifiers takes; toList yields an
    // unmodifiable list.
    addIdentifiers(designUnitDeclarations.stream().map(m -> (Identified) m).toList());
  }

  @Override
  public String getObjectName() {
    return "design unit";
  }

}
