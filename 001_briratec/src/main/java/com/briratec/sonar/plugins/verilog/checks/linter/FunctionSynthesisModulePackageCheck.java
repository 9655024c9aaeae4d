/*
 * In synthesis files, flags each function declaration that has no module or package ancestor in
 * the syntax tree, reporting on the function keyword. setFunctionDeclarations must run before
 * retrieveIssues.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.trees.FunctionDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.FunctionDeclarations;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG056")
public class FunctionSynthesisModulePackageCheck extends SlangCrossFileCheck implements FunctionDeclarations,
    HdlDesignerCheck {

  private List<FunctionDeclaration> declarations;

  @Override
  public void setFunctionDeclarations(List<FunctionDeclaration> declarations) {
    this.declarations = declarations;
  }

  @Override
  public void retrieveIssues() {
    declarations.stream()
        .filter(d -> isSynthesisFile(d.location().file()))
        .filter(d -> !d.node().hasAncestor(SyntaxKinds.ModuleDeclaration, SyntaxKinds.PackageDeclaration))
        .forEach(d -> issues().addPreciseIssue(d.keyword(), "Move this function declaration into a module or package."));
  }
}
