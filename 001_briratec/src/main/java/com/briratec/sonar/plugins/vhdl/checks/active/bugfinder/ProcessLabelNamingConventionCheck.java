/*
 * Checks the label of each labelled VHDL process against a configurable regular expression, chosen
 * by the kind of process. In synthesis files, the synthesized-objects manager decides whether the
 * process was synthesized. Clock-domain data then decides whether it holds clocked logic.
 * Simulation files use a single format. Both collaborators must be injected through the setters
 * before visiting. Clock line ranges are built once, from the clock domains, on first need and
 * then reused for every file, and compiled patterns are cached by their format text.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.SynthesizedObjectsManagerInterface;
import com.briratec.sonar.plugins.bugfinder.objects.clockdomain.ClockDomainsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClockDomainsAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderSynthesizedObjectsManagerAwareVisitor;
import com.briratec.sonar.plugins.hdl.FileUtils;
import com.briratec.sonar.plugins.hdl.clock.ClockDomains;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.VhdlSynthesizedObjectsManager;
import com.briratec.sonar.plugins.vhdl.checks.helpers.VhdlBugFinderCheck;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierColonTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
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
import java.util.regex.Pattern;

import org.jspecify.annotations.Nullable;
import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL1035")
public class ProcessLabelNamingConventionCheck extends VhdlBugFinderCheck implements BugFinderClockDomainsAwareVisitor, BugFinderSynthesizedObjectsManagerAwareVisitor {
  /**
   * Starts empty, so if no clock domains are injected the range map is empty and no process counts
   * as clocked.
   */
  private List<YosysClockDomain> clockDomains = List.of();
  private VhdlSynthesizedObjectsManager synthesizedObjectsManager;
  /**
   * Built lazily on the first hasClock call and never rebuilt. It maps a canonical file path to a
   * list of {beginLine, endLine} pairs.
   */
  private Map<String, List<int[]>> clockedRanges;
  /**
   * Keyed by the exact format string, including the combined format built for unclassified
   * processes.
   */
  private final Map<String, Pattern> patterns = new HashMap<>();

  /**
   * The whole label must match. With the default, "a" and "fsm_1" match, while "Fsm" and "fsm_" do
   * not.
   */
  @RuleProperty(
    key = "clockedSynthesisFormat",
    description = "Regular expression to match for clocked processes in synthesis files.\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$")
  public String clockedSynthesisFormat = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  @RuleProperty(
    key = "combinationalSynthesisFormat",
    description = "Regular expression to match for combinational processes in synthesis files.\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$")
  public String combinationalSynthesisFormat = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  @RuleProperty(
    key = "simulationFormat",
    description = "Regular expression to match for processes in simulation files.\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$")
  public String simulationFormat = "^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$";

  @Override
  public void setClockDomains(ClockDomainsInterface clockDomains) {
    this.clockDomains = ((ClockDomains) clockDomains).clockDomains();
  }

  @Override
  public void setSynthesizedObjectsManager(SynthesizedObjectsManagerInterface synthesizedObjectsManager) {
    this.synthesizedObjectsManager = (VhdlSynthesizedObjectsManager) synthesizedObjectsManager;
  }

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    super.visitFile(tree);
  }

  @Override
  public void visitProcessStatement(ProcessStatementTree tree) {
    IdentifierColonTree label = tree.label();
    if (label != null) {
      if (context().isSynthesisFile()){
        if (isClockedProcess(context().file(), tree)) {
          checkForNamingConventionIssue(label.identifier(), clockedSynthesisFormat);
        } else if (isCombinationalProcess(context().file(), tree)) {
          checkForNamingConventionIssue(label.identifier(), combinationalSynthesisFormat);
        } else {
          // Reached only when the manager reports the process as not synthesized, because a
          // synthesized process is either clocked or combinational. The label passes if it matches
          // either synthesis format.
          checkForNamingConventionIssue(label.identifier(), "(" + combinationalSynthesisFormat + ")|(" + clockedSynthesisFormat + ")");
        }
      } else  {
        checkForNamingConventionIssue(label.identifier(), simulationFormat);
      }
    }
    super.visitProcessStatement(tree);
  }
  
  /**
   * A process counts as clocked only if it was synthesized and at least one clocked element lies
   * inside its line span.
   */
  private boolean isClockedProcess(File file, ProcessStatementTree process) {
    return synthesizedObjectsManager.isProcessSynthesized(file, process) && hasClock(file, process);
  }

  private boolean isCombinationalProcess(File file, ProcessStatementTree process) {
    return synthesizedObjectsManager.isProcessSynthesized(file, process) && !hasClock(file, process);
  }

  private boolean hasClock(File file, ProcessStatementTree process) {
    if (clockedRanges == null) {
      clockedRanges = clockedRanges();
    }
    List<int[]> ranges = clockedRanges.get(FileUtils.canonicalPath(file));
    if (ranges == null) {
      return false;
    }
    for (int[] range : ranges) {
      if (range[0] >= process.line() && range[1] <= process.endLine()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Collects the location of every flip-flop in each domain. It also collects clock sinks outside
   * flip-flops whose cell type starts with "$mem", so memory cells also make their enclosing
   * process count as clocked.
   */
  private Map<String, List<int[]>> clockedRanges() {
    Map<String, List<int[]>> ranges = new HashMap<>();
    for (YosysClockDomain domain : clockDomains) {
      for (YosysFlipFlop flipFlop : domain.usedInFFs()) {
        addRange(ranges, flipFlop.location());
      }
      for (YosysCellSink sink : domain.notUsedInFFs()) {
        YosysCell cell = sink.cell();
        if (cell != null && cell.type() != null && cell.type().startsWith("$mem")) {
          addRange(ranges, cell.location());
        }
      }
    }
    return ranges;
  }

  private static void addRange(Map<String, List<int[]>> ranges, @Nullable YosysLocation location) {
    if (location == null || location.file() == null) {
      return;
    }
    // Paths are canonicalized the same way as in hasClock, so both sides of the lookup agree.
    ranges.computeIfAbsent(FileUtils.canonicalPath(location.file()), ignored -> new ArrayList<>())
      .add(new int[]{location.beginLine(), location.endLine()});
  }

  private void checkForNamingConventionIssue(IdentifierTree label, String format) {
    if (!pattern(format).matcher(label.text()).matches()) {
      addPreciseIssue(label, "Rename this label to match the following regular expression: " + format);
    }
  }

  private Pattern pattern(String format) {
    // DOTALL lets a dot also match line terminators, and each distinct format string is compiled
    // only once. An invalid expression throws PatternSyntaxException on the first label checked
    // with it.
    return patterns.computeIfAbsent(format, value -> Pattern.compile(value, Pattern.DOTALL));
  }
}
