/*
 * Shared by the VHDL check tests: parses lines of VHDL into a DesignFileTree, scans it with one
 * check and renders each issue as a string for direct comparison.
 */
package com.briratec.sonar.plugins.vhdl.checks;

import com.briratec.sonar.plugins.hdl.visitors.FileScannerContext;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.VhdlParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.sonar.api.config.Configuration;
import org.sonar.api.config.internal.MapSettings;

/** Runs one check on VHDL text and gives its issues as "line: message". */
final class CheckRunner {

  private CheckRunner() {
  }

  static DesignFileTree parse(String... lines) {
    return (DesignFileTree) VhdlParser.createParser(StandardCharsets.UTF_8).parse(String.join("\n", lines) + "\n");
  }

  static List<String> issues(VhdlDoubleDispatchVisitorCheck check, String... lines) {
    // Empty settings and a relative file name, so no simulation-path setting applies.
    return issues(check, new MapSettings().asConfig(), new File("design.vhd"), parse(lines));
  }

  static List<String> issues(VhdlDoubleDispatchVisitorCheck check, Configuration config, File file, DesignFileTree tree) {
    return check.scanFile(new FileScannerContext<VhdlTree>(tree, file, config)).allIssues().stream()
      .map(issue -> issue.line() + ": " + issue.message())
      .toList();
  }

  static List<Integer> lines(List<String> issues) {
    // The number is taken before the first colon, so colons inside messages do not matter.
    return issues.stream().map(issue -> Integer.parseInt(issue.substring(0, issue.indexOf(':')))).toList();
  }
}
