/*
 * Reports a file that declares units of more than one kind among entity, package and
 * configuration. visitDesignFile resets three lists, lets the traversal fill them through the
 * per-kind visit methods, then counts how many lists are non-empty. If there are two or more, a
 * single issue goes on the begin keyword of the earliest unit by line, with every other unit as a
 * secondary location.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.ConfigurationDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.PackageDeclarationTree;
import com.briratec.utils.LintyException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VHDL221")
public class NoMixOfUnitsCheck extends VhdlDoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  /**
   * These are reset on each design file so that units never carry over between files.
   */
  private List<ConfigurationDeclarationTree> configurations;
  private List<EntityDeclarationTree> entities;
  private List<PackageDeclarationTree> packages;

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    List<VhdlTree> units = new ArrayList<>();
    configurations = new ArrayList<>();
    entities = new ArrayList<>();
    packages = new ArrayList<>();

    // The traversal must run before counting, because the visit methods below fill the lists.
    super.visitDesignFile(tree);

    // Kinds are counted, not units: two entities give 1 and no issue, while one entity and one
    // package give 2.
    int numberOfDifferentUnits = 0;
    if (!configurations.isEmpty()) {
      numberOfDifferentUnits++;
    }
    if (!entities.isEmpty()) {
      numberOfDifferentUnits++;
    }
    if (!packages.isEmpty()) {
      numberOfDifferentUnits++;
    }

    if (numberOfDifferentUnits > 1) {
      units.addAll(configurations);
      units.addAll(entities);
      units.addAll(packages);
      List<VhdlTree> sortedUnits = units.stream().sorted(Comparator.comparingInt(t -> t.firstToken().line())).toList();
      List<HdlIssueLocation> secondaryLocations = new ArrayList<>();

      for (int i = 1; i < sortedUnits.size(); i++) {
        secondaryLocations.add(new HdlIssueLocation(getBeginKeyword(sortedUnits.get(i)), "Unit declaration"));
      }

      addPreciseIssue(getBeginKeyword(sortedUnits.get(0)), "Do not mix entity/package/configuration declarations within the same file.", secondaryLocations);
    }
  }

  @Override
  public void visitEntityDeclaration(EntityDeclarationTree tree) {
    entities.add(tree);
    super.visitEntityDeclaration(tree);
  }

  @Override
  public void visitPackageDeclaration(PackageDeclarationTree tree) {
    packages.add(tree);
    super.visitPackageDeclaration(tree);
  }

  @Override
  public void visitConfigurationDeclaration(ConfigurationDeclarationTree tree) {
    configurations.add(tree);
    super.visitConfigurationDeclaration(tree);
  }

  /**
   * Only the three collected kinds reach this point, so the exception marks an unexpected tree.
   */
  private VhdlTree getBeginKeyword(VhdlTree tree) {
    if (tree.is(VhdlTree.Kind.CONFIGURATION_DECLARATION)) {
      return ((ConfigurationDeclarationTree) tree).beginConfigurationKeyword();
    }
    if (tree.is(VhdlTree.Kind.ENTITY_DECLARATION)) {
      return ((EntityDeclarationTree) tree).beginEntityKeyword();
    }
    if (tree.is(VhdlTree.Kind.PACKAGE_DECLARATION)) {
      return ((PackageDeclarationTree) tree).beginPackageKeyword();
    } else {
      throw new LintyException("Unexpected kind for " + tree);
    }
  }
}
