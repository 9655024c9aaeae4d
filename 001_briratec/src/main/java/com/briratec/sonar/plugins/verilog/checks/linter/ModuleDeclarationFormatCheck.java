/*
 * Checks the layout of each module header that has an ANSI or non-ANSI port list. The
 * declaration's first '(' must share the module keyword's line, and the first port must start on
 * the line after the port list's '('. The closing ')' must stand on its own line at the first
 * column. Findings from all modules are collected, sorted by line and then column, and only then
 * reported.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.syntax.AnsiPortListSyntax;
import com.briratec.slang.syntax.MemberSyntax;
import com.briratec.slang.syntax.ModuleDeclarationSyntax;
import com.briratec.slang.syntax.ModuleHeaderSyntax;
import com.briratec.slang.syntax.NonAnsiPortListSyntax;
import com.briratec.slang.syntax.NonAnsiPortSyntax;
import com.briratec.slang.syntax.ParameterPortListSyntax;
import com.briratec.slang.syntax.PortListSyntax;
import com.briratec.slang.trees.ModuleDeclaration;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.ModuleDeclarations;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG122")
public class ModuleDeclarationFormatCheck extends SlangCrossFileCheck implements ModuleDeclarations, HdlDesignerCheck {

  private List<ModuleDeclaration> moduleDeclarations;

  @Override
  public void setModuleDeclarations(List<ModuleDeclaration> moduleDeclarations) {
    this.moduleDeclarations = moduleDeclarations;
  }

  @Override
  public void retrieveIssues() {
    List<Found> found = new ArrayList<>();

    for (ModuleDeclaration moduleDeclaration : moduleDeclarations) {
      if (moduleDeclaration.node() == null) {
        continue;
      }

      ModuleHeaderSyntax header = new ModuleDeclarationSyntax(moduleDeclaration.node()).header();
      // Declarations missing the module keyword or the port list are skipped, since every check
      // measures positions relative to them.
      if (header == null || header.moduleKeyword() == null || header.ports() == null) {
        continue;
      }

      PortList ports = ports(header.ports());
      // ports returns null for port-list kinds other than ANSI and non-ANSI, so those are skipped
      // too.
      if (ports == null || ports.open == null || ports.close == null) {
        continue;
      }

      // With a parameter list, as in module m #(...) (...), its '(' is the one that must share the
      // module keyword's line.
      SyntaxNode reference = declarationParen(header, ports.open);
      if (reference != null && reference.location() != null && header.moduleKeyword().location() != null
          && reference.location().line() != header.moduleKeyword().location().line()) {
        found.add(new Found(reference, "Move '(' to the module line."));
      }

      SyntaxNode firstPort = ports.ports.isEmpty() ? null : ports.ports.get(0);
      if (firstPort != null
          && firstPort.location() != null
          && ports.open.location() != null
          && firstPort.location().line() != ports.open.location().line() + 1) {
        found.add(new Found(firstPort, "Declare the first port on the line after '('."));
      }

      // Only the closing-paren checks are skipped here; findings already added for this module
      // remain.
      if (ports.close.location() == null) {
        continue;
      }

      boolean closeOnItsOwnLine = onItsOwnLine(ports);
      // Location column 1 is the first character of the line, which the messages call column 0.
      boolean closeAtColumnZero = ports.close.location().column() == 1;
      // The two conditions map to one combined message or to one of two single messages, so a ')'
      // gets at most one finding.
      if (!closeOnItsOwnLine && !closeAtColumnZero) {
        found.add(new Found(ports.close, "Move ')' to column 0 on its own line."));
      } else if (!closeOnItsOwnLine) {
        found.add(new Found(ports.close, "Move ')' to its own line."));
      } else if (!closeAtColumnZero) {
        found.add(new Found(ports.close, "Move ')' to column 0."));
      }
    }

    // Every Found node had its location checked non-null before being added, so the comparator can
    // read it. Ordering uses line and column only, not file.
    found.sort(Comparator.comparingInt((Found issue) -> issue.node.location().line())
        .thenComparingInt(issue -> issue.node.location().column()));

    for (Found issue : found) {
      issues().addPreciseIssue(issue.node, issue.message);
    }
  }

  private static SyntaxNode declarationParen(ModuleHeaderSyntax header, SyntaxNode portOpen) {
    ParameterPortListSyntax parameters = header.parameters();
    return parameters == null || parameters.openParen() == null ? portOpen : parameters.openParen();
  }

  /**
   * Compares start lines only: the ')' counts as alone when neither the '(' nor any port begins on
   * its line.
   */
  private static boolean onItsOwnLine(PortList ports) {
    int line = ports.close.location().line();
    if (ports.open.location() != null && ports.open.location().line() == line) {
      return false;
    }

    for (SyntaxNode port : ports.ports) {
      if (port.location() != null && port.location().line() == line) {
        return false;
      }
    }

    return true;
  }

  private static PortList ports(PortListSyntax ports) {
    if (ports.node() == null) {
      return null;
    }

    // Dispatches on the kind's name to pick the wrapper; that wrapper's parens and non-null port
    // nodes are copied into a PortList.
    String kind = ports.node().kind().toString();
    if ("AnsiPortList".equals(kind)) {
      AnsiPortListSyntax ansi = new AnsiPortListSyntax(ports.node());
      List<SyntaxNode> ansiPorts = new ArrayList<>();
      for (MemberSyntax port : ansi.ports()) {
        if (port != null && port.node() != null) {
          ansiPorts.add(port.node());
        }
      }
      return new PortList(ansi.openParen(), ansi.closeParen(), ansiPorts);
    }

    if ("NonAnsiPortList".equals(kind)) {
      NonAnsiPortListSyntax nonAnsi = new NonAnsiPortListSyntax(ports.node());
      List<SyntaxNode> nonAnsiPorts = new ArrayList<>();
      for (NonAnsiPortSyntax port : nonAnsi.ports()) {
        if (port != null && port.node() != null) {
          nonAnsiPorts.add(port.node());
        }
      }
      return new PortList(nonAnsi.openParen(), nonAnsi.closeParen(), nonAnsiPorts);
    }

    return null;
  }

  /**
   * Uniform view of either port-list kind, holding its two parens and the syntax nodes of its
   * ports in order.
   */
  private static final class PortList {

    private final SyntaxNode open;
    private final SyntaxNode close;
    private final List<SyntaxNode> ports;

    private PortList(SyntaxNode open, SyntaxNode close, List<SyntaxNode> ports) {
      this.open = open;
      this.close = close;
      this.ports = ports;
    }

  }

  /**
   * Pending issue, held until every module is processed so that all issues can be sorted before
   * reporting.
   */
  private static final class Found {

    private final SyntaxNode node;
    private final String message;

    private Found(SyntaxNode node, String message) {
      this.node = node;
      this.message = message;
    }

  }

}
