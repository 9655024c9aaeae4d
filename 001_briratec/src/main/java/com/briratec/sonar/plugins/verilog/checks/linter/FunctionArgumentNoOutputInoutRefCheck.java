/*
 * In synthesis files, flags function arguments whose direction is output, inout or ref, so only
 * input arguments are accepted. setFunctionDeclarations must run before retrieveIssues, which
 * reports on each offending argument name.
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
import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG082")
public class FunctionArgumentNoOutputInoutRefCheck extends SlangCrossFileCheck implements FunctionDeclarations, HdlDesignerCheck {

  /**
   * Direction.In is the only direction absent from this set, so input arguments never trigger an
   * issue.
   */
  private static final Set<Direction> FORBIDDEN = Set.of(Direction.InOut, Direction.Out, Direction.Ref);

  private List<FunctionDeclaration> declarations;

  @Override
  public void setFunctionDeclarations(List<FunctionDeclaration> declarations) {
    this.declarations = declarations;
  }

  @Override
  public void retrieveIssues() {
    declarations.stream()
        .filter(d -> isSynthesisFile(d.location().file()))
        .map(FunctionOrTaskDeclaration::arguments)
        .flatMap(Collection::stream)
        .filter(Argument::isDirectionSet)
        .filter(a -> FORBIDDEN.contains(a.direction()))
        .forEach(a -> issues().addPreciseIssue(a.name(), "Only define input arguments."));
  }
}
