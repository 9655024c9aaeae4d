/*
 * Flags entities in synthesis files that declare more ports than the configured maximum. The issue
 * goes on the entity identifier, with every port as a secondary location. Files not marked as
 * synthesis are never traversed, because visitDesignFile calls super only for synthesis files.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL316")
public class EntityTooManyPortsCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  private static final int DEFAULT_MAX_NUMBER_OF_PORTS = 6;
  private static final boolean DEFAULT_CHECK_TOP_ENTITY = false;

  @RuleProperty(
    key = "max",
    description = "The maximum allowed number of ports.",
    type = "INTEGER",
    defaultValue = "" + DEFAULT_MAX_NUMBER_OF_PORTS)
  public int max = DEFAULT_MAX_NUMBER_OF_PORTS;

  @RuleProperty(
    key = "checkTopEntity",
    description = "Set to 'true', to check this rule on top entity, set to 'false' otherwise.",
    type = "BOOLEAN",
    defaultValue = "" + DEFAULT_CHECK_TOP_ENTITY)
  public boolean checkTopEntity = DEFAULT_CHECK_TOP_ENTITY;

  @Override
  public void visitDesignFile(DesignFileTree tree){
    if (context().isSynthesisFile()) {
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitEntityDeclaration(EntityDeclarationTree tree) {
    // The entity whose name equals the context's top-level module, ignoring case, is checked only
    // when checkTopEntity is true; every other entity is always checked. The count must be
    // strictly greater than max: with max 6, seven ports raise an issue and six do not.
    if ((!tree.identifier().text().equalsIgnoreCase(context().topLevelModule()) || (tree.identifier().text().equalsIgnoreCase(context().topLevelModule()) && checkTopEntity)) && tree.portIdentifiers().size() > max) {
      // Each port identifier becomes its own secondary location, so the issue points at all ports,
      // not only those beyond the limit.
      addPreciseIssue(
        tree.identifier(),
        String.format(
          "Too many ports. Actual: %d. Allowed: %d. Split this entity into single-responsibility entities.",
          tree.portIdentifiers().size(),
          max),
        tree.portIdentifiers().stream().map(HdlIssueLocation::new).toList());
    }
    super.visitEntityDeclaration(tree);
  }

}
