package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.Identified;
import com.briratec.slang.trees.PackageDeclaration;
import com.briratec.sonar.plugins.verilog.checks.helpers.UniqueObjectNameCheck;
import com.briratec.sonar.plugins.verilog.slang.data.PackageDeclarations;

import java.util.List;

import org.sonar.check.Rule;

/**
 * Checks that each package has a unique name.
 */
@Rule(key = "VERILOG088")
public class UniquePackageNameCheck extends UniqueObjectNameCheck implements PackageDeclarations {

  @Override
  public void setPackageDeclarations(List<PackageDeclaration> packageDeclarations) {
    // Each declaration is cast to Identified so the shared base check can collect identifiers
    // whatever the declaration kind.
    addIdentifiers(packageDeclarations.stream().map(m -> (Identified) m).toList());
  }

  @Override
  public String getObjectName() {
    // Object kind handed to the shared uniqueness check for this rule.
    return "package";
  }

}
