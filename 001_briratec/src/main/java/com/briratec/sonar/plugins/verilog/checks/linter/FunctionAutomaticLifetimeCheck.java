/*
 * Requires each function outside simulation files to declare the automatic lifetime. A missing
 * lifetime is reported on the function keyword, and any other lifetime is reported on the lifetime
 * token.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.FunctionDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.FunctionDeclarations;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG054")
public class FunctionAutomaticLifetimeCheck extends SlangCrossFileCheck implements FunctionDeclarations, HdlDesignerCheck {

  private List<FunctionDeclaration> functionDeclarations;

  @Override
  public void setFunctionDeclarations(List<FunctionDeclaration> functionDeclarations) {
    this.functionDeclarations = functionDeclarations;
  }

  @Override
  public void retrieveIssues() {
    for (var declaration : functionDeclarations) {
      // The file is taken from the keyword's location rather than the declaration's location,
      // which the other function checks use.
      if (isSimulationFile(declaration.keyword().location().file())) {
        continue;
      }
      SyntaxNode lifetime = declaration.lifetime();
      // With no lifetime keyword this is null and the issue sits on the keyword; with static
      // written, rawText is not automatic, so the issue sits on the static token.
      if (lifetime == null) {
        issues().addPreciseIssue(declaration.keyword(),
            "Add an \"automatic\" lifetime to this function declared in synthesizable code.");
      } else if (!"automatic".equals(lifetime.rawText())) {
        issues().addPreciseIssue(lifetime,
            "Change the lifetime to \"automatic\" for this function declared in synthesizable code.");
      }
    }
  }
}
