/*
 * In synthesis files, flags each function or task argument that has no explicit type, placing the
 * issue on the argument name. The declarations list comes from setFunctionAndTaskDeclarations and
 * must be set before retrieveIssues.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.FunctionOrTaskDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.FunctionAndTaskDeclarations;

import java.util.Collection;
import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG081")
public class FunctionAndTaskArgumentExplicitStorageTypeCheck extends SlangCrossFileCheck
    implements FunctionAndTaskDeclarations, HdlDesignerCheck {

  private List<FunctionOrTaskDeclaration> declarations;

  @Override
  public void setFunctionAndTaskDeclarations(List<FunctionOrTaskDeclaration> declarations) {
    this.declarations = declarations;
  }

  @Override
  public void retrieveIssues() {
    // Arguments of all kept declarations are flattened in list order; a null explicitType is the
    // only test, so no other argument attribute affects the result.
    declarations.stream()
        .filter(d -> isSynthesisFile(d.location().file()))
        .map(FunctionOrTaskDeclaration::arguments)
        .flatMap(Collection::stream)
        .filter(a -> a.explicitType() == null)
        .forEach(a -> issues().addPreciseIssue(a.name(), "Add an explicit storage type to this argument."));
  }
}
