/*
 * Flags every use of the uvm_warning macro. setDirectives narrows the incoming directives to macro
 * usages and wraps each one, and retrieveIssues then compares each macro name.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.trees.Directive;
import com.briratec.slang.trees.MacroUsage;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.Directives;

import java.util.List;

import org.sonar.check.Rule;

/**
 * Reports usages of the "uvm_warning" macro; "uvm_error" or "uvm_fatal" should be used instead.
 */
@Rule(key = "VERILOG074")
public class UvmWarningMacroCheck extends SlangCrossFileCheck implements Directives, HdlDesignerCheck {

  private List<MacroUsage> directives;

  @Override
  public void setDirectives(List<Directive> directives) {
    // Filtering on kind before wrapping means only macro-usage nodes become MacroUsage objects;
    // the list is kept until retrieveIssues runs.
    this.directives = directives.stream().filter(d -> d.kind() == SyntaxKinds.MacroUsage)
      .map(d -> new MacroUsage(d.node())).toList();
  }

  @Override
  public void retrieveIssues() {
    for (var directive : directives) {
      // The comparison is exact and case-sensitive, so only the name 'uvm_warning' is reported.
      if ("uvm_warning".equals(directive.directiveName())) {
        issues().addPreciseIssue(directive, "Use \"uvm_error\" or \"uvm_fatal\" instead.");
      }
    }
  }

}
