/*
 * Reports every program declaration it receives, with no setting and no exception, placing each
 * issue on the declaration's keyword rather than on its name.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.ProgramDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ProgramDeclarations;

import java.util.List;

import org.sonar.check.Rule;

/** Program declarations should not be used. */
@Rule(key = "VERILOG021")
public class ProgramUsageCheck extends SlangCrossFileCheck implements ProgramDeclarations, HdlDesignerCheck {

  /**
   * Filled only by setProgramDeclarations, which has to run before retrieveIssues.
   */
  private List<ProgramDeclaration> programDeclarations;

  @Override
  public void setProgramDeclarations(List<ProgramDeclaration> programDeclarations) {
    this.programDeclarations = programDeclarations;
  }

  @Override
  public void retrieveIssues() {
    // One issue per declaration, in list order; an empty list reports nothing.
    programDeclarations.forEach(d -> issues().addPreciseIssue(d.keyword(), "Remove this program declaration."));
  }
}
