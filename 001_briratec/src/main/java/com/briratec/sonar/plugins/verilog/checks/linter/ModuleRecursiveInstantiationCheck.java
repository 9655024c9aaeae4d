/*
 * Finds modules that instantiate themselves. Each module's syntax subtree is searched for
 * hierarchy instantiations whose type name equals the module's own name, and each hit is reported
 * with the module name as a secondary location.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.trees.HierarchyInstantiation;
import com.briratec.slang.trees.ModuleDeclaration;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ModuleDeclarations;

import java.util.List;

import org.sonar.check.Rule;

/**
 * {@code linter} mode rule for recursive modules.
 */
@Rule(key = "VERILOG060")
public class ModuleRecursiveInstantiationCheck extends SlangCrossFileCheck implements ModuleDeclarations, HdlDesignerCheck {

  private List<ModuleDeclaration> moduleDeclarations;

  @Override
  public void setModuleDeclarations(List<ModuleDeclaration> moduleDeclarations) {
    this.moduleDeclarations = moduleDeclarations;
  }

  @Override
  public void retrieveIssues() {
    for (ModuleDeclaration m : moduleDeclarations) {
      // Names are compared as exact text, so only a module naming itself is found; a cycle of
      // instantiations through another module is not traced.
      List<HierarchyInstantiation> moduleHI = m.node().search(SyntaxKinds.HierarchyInstantiation).stream().map(HierarchyInstantiation::new)
          .filter(h -> h.type().text().equals(m.identifier().text())).toList();

      for (HierarchyInstantiation hierarchyInstantiation : moduleHI) {
        // The issue sits on the instantiated type token, and the declaration's name is attached
        // with the label Parent module.
        issues().addPreciseIssue(
            hierarchyInstantiation.type(),
            "Remove this recursive module instantiation.",
            List.of(new HdlIssueLocation(m.identifier(), "Parent module")));
      }
    }
  }
}
