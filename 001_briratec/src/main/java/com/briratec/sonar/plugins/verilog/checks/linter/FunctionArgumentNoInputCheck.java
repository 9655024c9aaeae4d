/*
 * Flags function arguments written with an explicit input direction in the port list. Unlike the
 * other argument checks in this package, it has no synthesis-file filter, so simulation files are
 * reported too. setFunctionDeclarations must run before retrieveIssues.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.FunctionDeclaration;
import com.briratec.slang.trees.FunctionOrTaskDeclaration;
import com.briratec.slang.trees.FunctionOrTaskDeclaration.Argument;
import com.briratec.slang.trees.FunctionOrTaskDeclaration.Argument.Direction;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.FunctionDeclarations;

import java.util.Collection;
import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG083")
public class FunctionArgumentNoInputCheck extends SlangCrossFileCheck implements FunctionDeclarations, HdlDesignerCheck {

  private List<FunctionDeclaration> declarations;

  @Override
  public void setFunctionDeclarations(List<FunctionDeclaration> declarations) {
    this.declarations = declarations;
  }

  @Override
  public void retrieveIssues() {
    declarations.stream()
        .map(FunctionOrTaskDeclaration::arguments)
        .flatMap(Collection::stream)
        .filter(Argument::inPortList)
        .filter(Argument::isDirectionSet)
        .filter(a -> a.direction() == Direction.In)
        .forEach(a -> issues().addPreciseIssue(a.name(), "Remove default \"input\" direction from this argument."));
  }
}
