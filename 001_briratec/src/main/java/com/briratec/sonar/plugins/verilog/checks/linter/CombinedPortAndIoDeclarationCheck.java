package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.NonAnsiPortList;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.NonAnsiPortLists;

import java.util.List;

import org.sonar.check.Rule;

/**
 * Ports are declared with their direction and type in the header (ANSI style), not listed by name
 * with separate I/O declarations in the body: each non-ANSI port list that names a port is
 * reported.
 */
@Rule(key = "VERILOG095")
public class CombinedPortAndIoDeclarationCheck extends SlangCrossFileCheck implements NonAnsiPortLists, HdlDesignerCheck {

  private List<NonAnsiPortList> nonAnsiPortLists;

  @Override
  public void setNonAnsiPortLists(List<NonAnsiPortList> nonAnsiPortLists) {
    this.nonAnsiPortLists = nonAnsiPortLists;
  }

  @Override
  public void retrieveIssues() {
    nonAnsiPortLists.stream()
        .filter(portList -> !portList.portIdentifiers().isEmpty())
        .forEach(portList -> issues().addPreciseIssue(portList,
            "Combine the port declarations with their I/O declarations in this port list."));
  }
}
