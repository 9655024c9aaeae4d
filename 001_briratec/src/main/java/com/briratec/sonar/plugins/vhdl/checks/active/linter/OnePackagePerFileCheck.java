/*
 * Reports a design file that declares more than one package. visitDesignFile clears a per-file
 * list, visitPackageDeclaration adds each declaration during the traversal, and one issue is
 * raised once the file is done.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.PackageDeclarationTree;

import java.util.ArrayList;
import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VHDL219")
public class OnePackagePerFileCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  /**
   * Package declarations of the current file in visit order, reset at the start of each design
   * file.
   */
  private List<PackageDeclarationTree> packages;

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    // before visiting file, empty list of package_declaration
    packages = new ArrayList<>();

    // visit file
    super.visitDesignFile(tree);

    // after visiting file, if more than one package_declaration, raise issue
    if (packages.size() > 1) {
      // Every package after the first becomes a secondary location, so four packages give one
      // issue with three secondary locations.
      List<HdlIssueLocation> secondaryLocations = new ArrayList<>();
      for (int i = 1; i < packages.size(); i++) {
        secondaryLocations.add(new HdlIssueLocation(packages.get(i).beginPackageKeyword(), "Package declaration"));
      }
      addPreciseIssue(packages.get(0).beginPackageKeyword(), "Only define one single package per file.", secondaryLocations);
    }
  }

  @Override
  public void visitPackageDeclaration(PackageDeclarationTree tree) {
    // Depends on the list created in visitDesignFile for the current file.
    packages.add(tree);
    super.visitPackageDeclaration(tree);
  }

}
