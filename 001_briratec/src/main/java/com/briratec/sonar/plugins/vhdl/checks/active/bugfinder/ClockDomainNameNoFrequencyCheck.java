/*
 * Flags clock source signals, declared in files under analysis, whose names contain a digit, which
 * the message treats as frequency information. The clocks and the file set are injected through
 * the two setters, and both must run before retrieveIssues reads them.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.clock.ClocksInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClocksAwareVisitor;
import com.briratec.sonar.plugins.hdl.visitors.FilesToAnalyzeAwareVisitor;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.clock.Clocks;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.VhdlCrossFileBugFinderCheck;
import com.briratec.utils.FileUtils;
import com.briratec.yosys.objects.YosysSignal;

import java.io.File;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VHDL1070")
public class ClockDomainNameNoFrequencyCheck extends VhdlCrossFileBugFinderCheck implements BugFinderClocksAwareVisitor, FilesToAnalyzeAwareVisitor {

  private Clocks clocks;
  private Set<File> filesToAnalyze;

  @Override
  public void setClocks(ClocksInterface clocks) {
    // Casting to Clocks throws ClassCastException if a different ClocksInterface implementation is
    // passed in.
    this.clocks = (Clocks) clocks;
  }

  @Override
  public void setFilesToAnalyze(Set<File> filesToAnalyze) {
    this.filesToAnalyze = filesToAnalyze;
  }

  @Override
  public final void retrieveIssues() {

    // Signals without a location are dropped before their file is read, so the file lookup never
    // sees a null location. Only signals whose file is in filesToAnalyze are kept.
    var clockSignalsToCheck = clocks.sourceSignals().stream()
    .filter(c -> c.location() != null && FileUtils.contains(filesToAnalyze, c.location().file()))
    .collect(Collectors.toSet());

    for (YosysSignal clockSignal : clockSignalsToCheck) {
      // The pattern matches when the name has at least one digit anywhere. So "clk_100mhz" and
      // "clk2" are flagged, while "sys_clk" is not.
      if (clockSignal.name().matches("^.*\\d+.*$")) {
        issues().addPreciseIssue(clockSignal.location(), "Remove frequency information from this clock signal.");
      }
    }
  }

}
