/*
 * Reports "if" statements without an "else" branch when they sit inside a synthesized VHDL process
 * that holds no clocked logic. The framework injects clock domains and the synthesized-objects
 * manager through the two setters, and both must be set before any tree is visited. For each
 * else-less "if" in a synthesis file, visitIfStatement finds the enclosing process and asks
 * isCombinationalProcess. That method treats the process as clocked when any flip-flop or "$mem"
 * cell range from the clock domains lies wholly inside its lines. Those ranges are indexed by
 * canonical file path on first use and then reused.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.SynthesizedObjectsManagerInterface;
import com.briratec.sonar.plugins.bugfinder.objects.clockdomain.ClockDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderSynthesizedObjectsManagerAwareVisitor;
import com.briratec.sonar.plugins.hdl.FileUtils;
import com.briratec.sonar.plugins.hdl.clock.ClockDomains;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.VhdlSynthesizedObjectsManager;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.checks.helpers.VhdlBugFinderCheck;
import com.briratec.sonar.plugins.vhdl.parser.IfStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;
import com.briratec.yosys.objects.YosysCell;
import com.briratec.yosys.objects.YosysCellSink;
import com.briratec.yosys.objects.YosysClockDomain;
import com.briratec.yosys.objects.YosysFlipFlop;
import com.briratec.yosys.objects.YosysLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;

@Rule(key = "VHDL1036")
public class IfNoElseCombinationalProcessCheck extends VhdlBugFinderCheck
    implements BugFinderClockDomainsAwareVisitor, BugFinderSynthesizedObjectsManagerAwareVisitor {

  private List<YosysClockDomain> clockDomains = List.of();
  private VhdlSynthesizedObjectsManager synthesizedObjectsManager;

  /**
   * Canonical source path to {beginLine, endLine} pairs of clocked cells; null until hasClock
   * first needs it, and not rebuilt afterwards.
   */
  private Map<String, List<int[]>> clockedRanges;

  @Override
  public void setClockDomains(ClockDomainsInterface clockDomains) {
    // Casts to the concrete ClockDomains, so any other ClockDomainsInterface implementation raises
    // ClassCastException here.
    this.clockDomains = ((ClockDomains) clockDomains).clockDomains();
  }

  @Override
  public void setSynthesizedObjectsManager(SynthesizedObjectsManagerInterface synthesizedObjectsManager) {
    this.synthesizedObjectsManager = (VhdlSynthesizedObjectsManager) synthesizedObjectsManager;
  }

  @Override
  public void visitIfStatement(IfStatementTree tree) {
    ProcessStatementTree process = (ProcessStatementTree) tree.ancestor(VhdlTree.Kind.PROCESS_STATEMENT);
    // The cheap syntactic tests come first, so the synthesis lookup and the range index are only
    // reached for else-less ifs that have an enclosing process.
    if (context().isSynthesisFile() && tree.elseStatements() == null
        && process != null && isCombinationalProcess(context().file(), process)) {
      this.addPreciseIssue(tree.ifKeyword(), "Add an \"else\" statement to this \"if\" statement.");
    }
    // Continues the traversal so nested "if" statements are visited too.
    super.visitIfStatement(tree);
  }

  private boolean isCombinationalProcess(File file, ProcessStatementTree process) {
    return synthesizedObjectsManager.isProcessSynthesized(file, process) && !hasClock(file, process);
  }

  private boolean hasClock(File file, ProcessStatementTree process) {
    if (clockedRanges == null) {
      clockedRanges = clockedRanges();
    }
    // A file with no clocked cells has no entry, so its processes count as unclocked.
    var ranges = clockedRanges.get(FileUtils.canonicalPath(file));
    if (ranges == null) {
      return false;
    }
    for (int[] range : ranges) {
      // The whole cell range must fit inside the process. For example, a flip-flop at 12–14 in a
      // process spanning 10–20 counts, while one at 8–14 does not.
      if (range[0] >= process.line() && range[1] <= process.endLine()) {
        return true;
      }
    }
    return false;
  }

  private Map<String, List<int[]>> clockedRanges() {
    Map<String, List<int[]>> ranges = new HashMap<>();
    for (YosysClockDomain domain : clockDomains) {
      for (YosysFlipFlop flipFlop : domain.usedInFFs()) {
        addRange(ranges, flipFlop.location());
      }
      for (YosysCellSink sink : domain.notUsedInFFs()) {
        YosysCell cell = sink.cell();
        // Clocked cells that are not flip-flops still mark a process as clocked when their type
        // starts with "$mem"; the null checks skip sinks without a cell or type.
        if (cell != null && cell.type() != null && cell.type().startsWith("$mem")) {
          addRange(ranges, cell.location());
        }
      }
    }
    return ranges;
  }

  private static void addRange(Map<String, List<int[]>> ranges, @Nullable YosysLocation location) {
    // Cells with no location or no file cannot be tied to a process, so they are dropped.
    if (location == null || location.file() == null) {
      return;
    }
    ranges.computeIfAbsent(FileUtils.canonicalPath(location.file()), ignored -> new ArrayList<>())
        .add(new int[] {location.beginLine(), location.endLine()});
  }
}
