/*
 * Flags every interface declaration it is given, with no further condition, and places the issue
 * on the declaration's keyword; setInterfaceDeclarations must run before retrieveIssues.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.InterfaceDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.InterfaceDeclarations;

import java.util.List;

import org.sonar.check.Rule;

/** Interface declarations should not be used. */
@Rule(key = "VERILOG020")
public class InterfaceUsageCheck extends SlangCrossFileCheck
    implements InterfaceDeclarations, HdlDesignerCheck {

  private List<InterfaceDeclaration> interfaceDeclarations;

  @Override
  public void setInterfaceDeclarations(List<InterfaceDeclaration> interfaceDeclarations) {
    this.interfaceDeclarations = interfaceDeclarations;
  }

  @Override
  public void retrieveIssues() {
    // The issue spans only the keyword token, not the whole declaration.
    interfaceDeclarations.forEach(
        d -> issues().addPreciseIssue(d.keyword(), "Remove this interface declaration."));
  }
}
