/*
 * Flags module, port and parameter names that equal a VHDL keyword. Four setters store the
 * declarations the framework supplies, and all four must run before retrieveIssues. retrieveIssues
 * then walks them in a fixed order (modules, ANSI ports, non-ANSI ports, then parameters) and
 * passes each identifier to checkForIssue, which files one issue per matching identifier.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.ImplicitAnsiPort;
import com.briratec.slang.trees.ImplicitNonAnsiPort;
import com.briratec.slang.trees.ModuleDeclaration;
import com.briratec.slang.trees.ParameterDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ImplicitAnsiPorts;
import com.briratec.sonar.plugins.verilog.slang.data.ImplicitNonAnsiPorts;
import com.briratec.sonar.plugins.verilog.slang.data.ModuleDeclarations;
import com.briratec.sonar.plugins.verilog.slang.data.ParameterDeclarations;
import com.briratec.sonar.plugins.vhdl.lexer.VhdlKeyword;

import java.util.Arrays;
import java.util.List;

import org.sonar.check.Rule;

/**
 * Checks for module, port and parameter identifiers that match a VHDL keyword.
 */
@Rule(key = "VERILOG070")
public class VhdlKeywordCheck extends SlangCrossFileCheck implements ModuleDeclarations, ParameterDeclarations,
                                                                    ImplicitAnsiPorts, ImplicitNonAnsiPorts, HdlDesignerCheck {

  /**
   * Built once, when the class loads, from the values of VhdlKeyword; any value containing a
   * backslash is left out, so only plain words are compared.
   */
  public static final List<String> VHDL_KEYWORDS = Arrays.stream(VhdlKeyword.values())
    .map(VhdlKeyword::getValue)
    .filter(keyword -> keyword.indexOf('\\') < 0)
    .toList();

  private List<ModuleDeclaration> moduleDeclarations;
  private List<ImplicitAnsiPort> ansiPorts;
  private List<ImplicitNonAnsiPort> nonAnsiPorts;
  private List<ParameterDeclaration> parameterDeclarations;

  @Override
  public void setModuleDeclarations(List<ModuleDeclaration> moduleDeclarations) {
    this.moduleDeclarations = moduleDeclarations;
  }

  @Override
  public void setImplicitAnsiPorts(List<ImplicitAnsiPort> ports) {
    this.ansiPorts = ports;
  }

  @Override
  public void setImplicitNonAnsiPorts(List<ImplicitNonAnsiPort> ports) {
    this.nonAnsiPorts = ports;
  }

  @Override
  public void setParameterDeclarations(List<ParameterDeclaration> parameterDeclarations) {
    this.parameterDeclarations = parameterDeclarations;
  }

  @Override
  public void retrieveIssues() {
    for (var moduleDeclaration : moduleDeclarations) {
      checkForIssue(moduleDeclaration.identifier());
    }
    for (var port : ansiPorts) {
      checkForIssue(port.identifier());
    }
    for (var port : nonAnsiPorts) {
      checkForIssue(port.identifier());
    }
    // A parameter declaration can carry several names, and each one is checked on its own.
    for (var parameterDeclaration : parameterDeclarations) {
      for (var name : parameterDeclaration.names()) {
        checkForIssue(name);
      }
    }
  }

  /**
   * Example: a module named 'Entity' becomes 'entity' and is reported if the list holds that word.
   */
  private void checkForIssue(SyntaxNode node) {
    // Only the identifier is lowercased; list entries are compared as they stand. contains() scans
    // the whole list for each identifier. A non-ANSI port written as a concatenation has no name.
    if (node != null && VHDL_KEYWORDS.contains(node.text().toLowerCase())) {
      // The issue sits on the identifier node, so it points at the name rather than at the whole
      // declaration.
      issues().addPreciseIssue(node, "Rename this identifier to not match a VHDL keyword.");
    }
  }

}
