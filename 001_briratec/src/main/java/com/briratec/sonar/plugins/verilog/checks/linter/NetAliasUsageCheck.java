/*
 * Flags each net alias statement it receives and points the issue at the statement's keyword
 * token. The list comes from setNetAliases, which must run before retrieveIssues.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.NetAlias;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.NetAliases;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG019")
@SuppressWarnings("javaarchitecture:S7091")
public class NetAliasUsageCheck extends SlangCrossFileCheck implements NetAliases, HdlDesignerCheck {

  private List<NetAlias> netAliases;

  @Override
  public void setNetAliases(List<NetAlias> netAliases) {
    this.netAliases = netAliases;
  }

  @Override
  public void retrieveIssues() {
    // Anchoring on keyword() limits the highlighted range to the keyword instead of the whole
    // alias statement.
    this.netAliases.forEach(netAlias -> issues().addPreciseIssue(netAlias.keyword(), "Remove this net alias."));
  }
}
