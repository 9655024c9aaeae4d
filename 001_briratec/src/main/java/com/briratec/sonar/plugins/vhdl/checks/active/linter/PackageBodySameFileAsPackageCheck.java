/*
 * Cross-file check that reports package bodies not placed in the file holding their package
 * declaration. The setters index declarations and bodies by identifier text, and checkForIssues
 * pairs them by that text. Both setters must run before checkForIssues for any issue to appear.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.visitors.CrossFileCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.treefile.PackageBodyTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.PackageTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileComparator;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.PackageBodyTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.PackageTreeFileAwareVisitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VHDL200")
public class PackageBodySameFileAsPackageCheck
    extends VhdlDoubleDispatchVisitorCheck
    implements CrossFileCheck,
    PackageTreeFileAwareVisitor, PackageBodyTreeFileAwareVisitor {

  /**
   * Keyed by exact identifier text. Both maps start empty, so the check stays silent until the
   * setters fill them.
   */
  private Map<String, Set<PackageTreeFile>> packages = new HashMap<>();
  private Map<String, Set<PackageBodyTreeFile>> packageBodies = new HashMap<>();

  @Override
  public void setPackages(Set<PackageTreeFile> packages) {
    this.packages = packages.stream().collect(Collectors.groupingBy(t -> t.tree().identifier().text(), Collectors.toSet()));
  }

  @Override
  public void setPackageBodies(Set<PackageBodyTreeFile> packageBodies) {
    // Replaces any earlier map instead of merging with it, and groups bodies that share a name
    // under one key.
    this.packageBodies = packageBodies.stream().collect(Collectors.groupingBy(t -> t.tree().identifier().text(), Collectors.toSet()));
  }

  @Override
  public final void checkForIssues() {
    for (Map.Entry<String, Set<PackageBodyTreeFile>> entry : packageBodies.entrySet()) {
      // Bodies with no declaration of the same name are never reported by this rule.
      if (packages.get(entry.getKey()) != null) {
        // TreeFileComparator picks one declaration when several share a name. get() is safe,
        // because groupingBy never yields an empty set.
        PackageTreeFile relatedPackage = packages.get(entry.getKey()).stream().sorted(new TreeFileComparator()).findFirst().get();
        for (PackageBodyTreeFile packageBody : entry.getValue()) {
          // Each body with the name is checked on its own. A body in "a_body.vhd" whose
          // declaration sits in "a.vhd" is reported, and one in "a.vhd" is not.
          if (!packageBody.file().getName().equals(relatedPackage.file().getName())) {
            addPreciseIssue(
                packageBody.file(),
                packageBody.tree().packageKeyword(),
                "Move this package implementation to the file containing its declaration.",
                List.of(
                    new HdlIssueLocation(
                        relatedPackage.file(), relatedPackage.tree().beginPackageKeyword(), "Related package declaration")));
          }
        }
      }
    }
  }

}
