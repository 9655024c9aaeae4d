/*
 * Reports each port name that appears more than once within a single non-ANSI port list. For each
 * list, a map remembers the first node seen for each spelling. Every later node with the same
 * spelling gets an issue that links back to that first node.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.ImplicitNonAnsiPort;
import com.briratec.slang.trees.NonAnsiPortList;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.NonAnsiPortLists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sonar.check.Rule;

/**
 * A name appears only once in a non-ANSI port list: "module m(a, b, a);" reports the second "a".
 */
@Rule(key = "VERILOG097")
public class RepeatedNonAnsiPortCheck extends SlangCrossFileCheck implements NonAnsiPortLists, HdlDesignerCheck {

  private List<NonAnsiPortList> nonAnsiPortLists;

  @Override
  public void setNonAnsiPortLists(List<NonAnsiPortList> nonAnsiPortLists) {
    this.nonAnsiPortLists = nonAnsiPortLists;
  }

  @Override
  public void retrieveIssues() {
    for (NonAnsiPortList portList : nonAnsiPortLists) {
      // A fresh map per port list, so the same name in two different modules is not counted as a
      // repeat.
      Map<String, SyntaxNode> first = new HashMap<>();
      for (ImplicitNonAnsiPort port : portList.portIdentifiers()) {
        SyntaxNode name = port.identifier();
        // Ports written as concatenations or selections have no plain name.
        if (name == null) {
          continue;
        }
        // putIfAbsent keeps the first node and returns it for every later one. In "module m(a, b,
        // a, a);" both later "a" are reported, each pointing at the first. Names are compared by
        // spelling.
        SyntaxNode previous = first.putIfAbsent(name.spelling(), name);
        if (previous != null) {
          issues().addPreciseIssue(name, String.format("Remove this repeated port \"%s\".", name.spelling()),
              List.of(new HdlIssueLocation(previous, "First occurrence")));
        }
      }
    }
  }
}
