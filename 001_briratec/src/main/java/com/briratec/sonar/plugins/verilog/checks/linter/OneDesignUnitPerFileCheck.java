/*
 * Reports files that declare more than one design unit. The setter groups the declarations by the
 * file of their location. retrieveIssues then raises one issue per such file on its last unit and
 * lists the earlier units as secondary locations.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.DesignUnitDeclaration;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.DesignUnitDeclarations;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VERILOG028")
@SuppressWarnings("javaarchitecture:S7091")
public class OneDesignUnitPerFileCheck extends SlangCrossFileCheck implements DesignUnitDeclarations, HdlDesignerCheck {

  private Map<File, List<DesignUnitDeclaration>> declarations;

  @Override
  public void setDesignUnitDeclarations(List<DesignUnitDeclaration> designUnitDeclarations) {
    // Each file's list keeps the input order. A declaration whose location has a null file makes
    // groupingBy throw a NullPointerException.
    declarations = designUnitDeclarations.stream().collect(Collectors.groupingBy(designUnitDeclaration -> designUnitDeclaration.location().file()));
  }

  @Override
  public void retrieveIssues() {
    for (var declaration : declarations.entrySet()) {
      var numberOfDesignUnits = declaration.getValue().size();
      if (numberOfDesignUnits > 1) {
        List<HdlIssueLocation> secondaryLocations = new ArrayList<>();
        // With 3 units in a file, indices 0 and 1 become secondary locations, and index 2, handled
        // below, carries the issue itself.
        for (var i = 0; i < numberOfDesignUnits - 1; i++) {
          secondaryLocations.add(
            new HdlIssueLocation(
              declaration.getValue().get(i).identifier(),
              "Design unit"
            )
          );
        }
        issues().addPreciseIssue(
          declaration.getValue().get(numberOfDesignUnits - 1).identifier(),
          "Keep only one single design unit in this file.",
          secondaryLocations
        );
      }
    }
  }
}
