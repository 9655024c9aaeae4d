/*
 * Reports each system task or function name that is in a fixed forbidden set or starts with
 * $dist_. setSystemNames must be called before retrieveIssues, which walks the stored list.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.SystemName;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.SystemNames;

import java.util.List;
import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VERILOG034")
public class ForbiddenSystemTasksAndFunctionsCheck extends SlangCrossFileCheck implements SystemNames, HdlDesignerCheck {

  private static final Set<String> FORBIDDEN = Set.of("$psprintf", "$random", "$srandom");

  private List<SystemName> systemNames;

  @Override
  public void setSystemNames(List<SystemName> systemNames) {
    this.systemNames = systemNames;
  }

  @Override
  public void retrieveIssues() {
    for (var systemName : systemNames) {
      var text = systemName.node().text();
      // The prefix test covers every name beginning $dist_, such as $dist_uniform, while other
      // names must match exactly, so $random is flagged but $urandom is not.
      if (FORBIDDEN.contains(text) || text.startsWith("$dist_")) {
        issues().addPreciseIssue(systemName, "Replace this forbidden system task/function.");
      }
    }
  }
}
