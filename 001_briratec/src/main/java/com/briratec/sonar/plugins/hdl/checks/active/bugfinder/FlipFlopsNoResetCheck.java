/*
 * Reports "Add a reset to this flip-flop" at the location of each cell given to setCells, which
 * must run before retrieveIssues. Cells that share a location produce one issue, because the
 * locations are collected into a set.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFlipFlopNoResetAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.yosys.objects.YosysCell;
import com.briratec.yosys.objects.YosysLocation;

import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "HDL1047")
public class FlipFlopsNoResetCheck extends HdlCrossFileBugFinderCheck implements BugFinderFlipFlopNoResetAwareVisitor {

  /**
   * Null until setCells runs.
   */
  private Set<YosysLocation> issueLocations;

  @Override
  public void setCells(final Set<YosysCell> flipFlops) {
    this.issueLocations = flipFlops.stream()
      .map(YosysCell::location)
      .collect(Collectors.toSet());
  }

  @Override
  public final void retrieveIssues() {
    this.issueLocations.forEach(l -> this.issues().addPreciseIssue(l, "Add a reset to this flip-flop"));
  }
}
