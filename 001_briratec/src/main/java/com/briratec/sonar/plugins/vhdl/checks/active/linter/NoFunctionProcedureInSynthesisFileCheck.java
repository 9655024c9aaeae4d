/*
 * In synthesis files, flags the function or procedure keyword of subprogram specifications. If
 * allowedUsageInPackages is false, every specification is reported. If it is true, those with a
 * package declaration or package body ancestor are exempt. Non-synthesis files are not traversed.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationFunctionTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationProcedureTree;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL206")
public class NoFunctionProcedureInSynthesisFileCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  public static final boolean DEFAULT_ALLOWED_USAGE_IN_PACKAGES = false;

  /**
   * The default is written as a string built from the boolean constant, "false".
   */
  @RuleProperty(
    key = "allowedUsageInPackages",
    description = "Set to \"true\" to allow usage in packages. Set to \"false\" otherwise.",
    defaultValue = "" + DEFAULT_ALLOWED_USAGE_IN_PACKAGES)
  public boolean allowedUsageInPackages = DEFAULT_ALLOWED_USAGE_IN_PACKAGES;

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    if (context().isSynthesisFile()) {
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitFunctionSpecification(SubprogramSpecificationFunctionTree tree) {
    // With the property false, the first operand alone triggers the issue; with it true, only
    // specifications outside any package declaration or body are reported.
    if (!allowedUsageInPackages
            || (allowedUsageInPackages && !tree.hasAncestor(VhdlTree.Kind.PACKAGE_DECLARATION) && !tree.hasAncestor(VhdlTree.Kind.PACKAGE_BODY))) {
      addPreciseIssue(tree.functionKeyword(), "Remove this specification of function.");
    }
    // Traversal continues into the specification whether or not an issue was raised.
    super.visitFunctionSpecification(tree);
  }

  @Override
  public void visitProcedureSpecification(SubprogramSpecificationProcedureTree tree) {
    // Same rule as for functions, applied to procedure specifications.
    if (!allowedUsageInPackages
            || (allowedUsageInPackages && !tree.hasAncestor(VhdlTree.Kind.PACKAGE_DECLARATION) && !tree.hasAncestor(VhdlTree.Kind.PACKAGE_BODY))) {
      addPreciseIssue(tree.procedureKeyword(), "Remove this specification of procedure.");
    }
    super.visitProcedureSpecification(tree);
  }
}
