/*
 * Reports package declarations and package bodies that have an ancestor of any listed enclosing
 * kind, with the issue on a package keyword. A package that is a design unit of its own has no
 * such ancestor and passes.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree.Kind;
import com.briratec.sonar.plugins.vhdl.parser.PackageBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.PackageDeclarationTree;

import java.util.Set;

import org.sonar.check.Rule;

/**
 * Reports packages and package bodies declared inside another declarative region (VHDL-2008)
 * instead of as design units of their own.
 */
@Rule(key = "VHDL049")
public class NestedPackageCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  /**
   * A package inside any of these, another package or package body included, counts as nested.
   */
  private static final Set<Kind> ENCLOSING_REGIONS = Set.of(
    Kind.PACKAGE_DECLARATION, Kind.PACKAGE_BODY, Kind.ENTITY_DECLARATION, Kind.ARCHITECTURE_BODY, Kind.PROCESS_STATEMENT,
    Kind.SUBPROGRAM_BODY, Kind.BLOCK_STATEMENT, Kind.PROTECTED_TYPE_BODY);

  @Override
  public void visitPackageDeclaration(PackageDeclarationTree tree) {
    // A declaration is reported at the keyword returned by beginPackageKeyword, and a body at its
    // package keyword.
    check(tree, tree.beginPackageKeyword());
    super.visitPackageDeclaration(tree);
  }

  @Override
  public void visitPackageBody(PackageBodyTree tree) {
    check(tree, tree.packageKeyword());
    super.visitPackageBody(tree);
  }

  private void check(VhdlTree tree, VhdlTree keyword) {
    // One matching ancestor kind, at any depth, is enough, and only one issue is raised however
    // many match.
    if (ENCLOSING_REGIONS.stream().anyMatch(tree::hasAncestor)) {
      addPreciseIssue(keyword, "Move this nested package to a design unit of its own.");
    }
  }
}
