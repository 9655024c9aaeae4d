/*
 * In synthesis files, flags each function whose return type node has kind ImplicitType, reporting
 * on the function name. The list from setFunctionDeclarations must be set before retrieveIssues.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.trees.FunctionDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.FunctionDeclarations;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG101")
public class FunctionReturnValueExplicitStorageTypeCheck extends SlangCrossFileCheck implements FunctionDeclarations,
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
        .filter(d -> d.returnType().kind() == SyntaxKinds.ImplicitType)
        .forEach(d ->
            issues().addPreciseIssue(d.identifier(), "Add an explicit storage type to the return value of this function."));
  }
}
