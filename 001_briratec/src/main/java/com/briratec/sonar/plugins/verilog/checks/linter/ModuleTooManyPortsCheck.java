/*
 * Reports module, interface and program declarations whose ANSI or non-ANSI port list holds more
 * ports than max. Both lists come from their setters and are checked one port list at a time, with
 * the declaration taken as the port list's grandparent. A module whose name equals topModule() is
 * exempt unless checkTopModule is true. The issue lands on the declaration name, with the port
 * list as a secondary location.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.AnsiPortList;
import com.briratec.slang.trees.GenericModuleDeclaration;
import com.briratec.slang.trees.InterfaceDeclaration;
import com.briratec.slang.trees.ModuleDeclaration;
import com.briratec.slang.trees.NonAnsiPortList;
import com.briratec.slang.trees.PortList;
import com.briratec.slang.trees.ProgramDeclaration;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.AnsiPortLists;
import com.briratec.sonar.plugins.verilog.slang.data.NonAnsiPortLists;

import java.util.ArrayList;
import java.util.List;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * {@code linter} mode rule for too many ports.
 */
@Rule(key = "VERILOG098")
public class ModuleTooManyPortsCheck extends SlangCrossFileCheck implements AnsiPortLists, NonAnsiPortLists, HdlDesignerCheck {

  private final static int DEFAULT_MAX_NUMBER_OF_PORTS = 6;
  private final static boolean DEFAULT_CHECK_TOP_MODULE = false;

  /**
   * The list starts empty, so a port-list kind whose setter never runs contributes nothing.
   */
  private List<NonAnsiPortList> nonAnsiPortLists = new ArrayList<>();

  private List<AnsiPortList> ansiPortLists = new ArrayList<>();

  @RuleProperty(
    key = "max",
    description = "The maximum allowed number of ports.",
    type = "INTEGER",
    defaultValue = "" + DEFAULT_MAX_NUMBER_OF_PORTS)
  public int max = DEFAULT_MAX_NUMBER_OF_PORTS;

  @RuleProperty(
    key = "checkTopModule",
    description = "Set to 'true', to check this rule on top module, set to 'false' otherwise.",
    type = "BOOLEAN",
    defaultValue = "" + DEFAULT_CHECK_TOP_MODULE)
  public boolean checkTopModule = DEFAULT_CHECK_TOP_MODULE;

  @Override
  public void setAnsiPortLists(List<AnsiPortList> portLists) {
    this.ansiPortLists = portLists;
  }

  @Override
  public void setNonAnsiPortLists(List<NonAnsiPortList> portLists) {
    this.nonAnsiPortLists = portLists;
  }

  @Override
  public void retrieveIssues() {
    for (NonAnsiPortList n : nonAnsiPortLists) {
      checkForIssue(n);
    }
    for (AnsiPortList a : ansiPortLists) {
      checkForIssue(a);
    }
  }

  private void checkForIssue(PortList portList) {
    // The test is strictly greater: with max 6, six ports pass and seven are reported.
    if (portList.ports().size() > max) {
      if (checkTopModule) {
        raiseIssue(portList);
      } else if (portList.parent().parent().kind() == SyntaxKinds.ModuleDeclaration) {
        ModuleDeclaration m = new ModuleDeclaration(portList.parent().parent());
        if (!m.identifier().text().equals(topModule())) {
          raiseIssue(portList);
        }
      } else {
        raiseIssue(portList);
      }
    }
  }

  private void raiseIssue(PortList portList) {
    SyntaxNode parent = portList.parent().parent();
    GenericModuleDeclaration decl = null;
    // A grandparent that is none of these three declaration kinds raises nothing.
    if (parent.kind() == SyntaxKinds.ModuleDeclaration) {
      decl = new ModuleDeclaration(parent);
    } else if (parent.kind() == SyntaxKinds.InterfaceDeclaration) {
      decl = new InterfaceDeclaration(parent);
    } else if (parent.kind() == SyntaxKinds.ProgramDeclaration) {
      decl = new ProgramDeclaration(parent);
    } else {
      return;
    }
    // The kind name is used twice, once as it stands and once with an s appended, so the advice
    // reads in the plural.
    issues().addPreciseIssue(
        decl.identifier(),
        String.format(
            "Too many ports. Actual: %d. Allowed: %d. Split this %s into single-responsibility %ss.",
            portList.ports().size(),
            max,
            decl.humanReadableKind(),
            decl.humanReadableKind()),
        List.of(new HdlIssueLocation(portList, "Port list")));
  }

}
