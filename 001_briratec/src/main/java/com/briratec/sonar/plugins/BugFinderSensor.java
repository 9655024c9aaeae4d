/*
 * Runs the BugFinder analysis on VHDL and Verilog projects and keeps its result for later readers.
 * The constructor builds one list of checks from the VHDL, Verilog and HDL check lists. execute
 * first rejects active BugFinder rules when BugFinder is not enabled, then skips the run in the
 * hdlDesigner context or when BugFinder is off. Otherwise it feeds options read from specific
 * checks into a new BugFinder and stores what it returns. The annotations order this sensor after
 * providers of "license" and before consumers of "bug-finder".
 */
package com.briratec.sonar.plugins;

import com.briratec.sonar.plugins.bugfinder.BugFinder;
import com.briratec.sonar.plugins.bugfinder.BugFinderOutput;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderVisitor;
import com.briratec.sonar.plugins.hdl.checks.HdlCheckList;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.ListClockDomainCrossingsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.ListResetDomainCrossingsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.UnregisteredLowLevelInputPortsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.UnregisteredTopLevelInputPortsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.UnsynchronizedAsyncResetReleaseCheck;
import com.briratec.sonar.plugins.linty.language.checks.Check;
import com.briratec.sonar.plugins.linty.language.checks.Checks;
import com.briratec.sonar.plugins.verilog.checks.VerilogCheckList;
import com.briratec.sonar.plugins.vhdl.checks.VhdlCheckList;
import com.briratec.utils.LintyException;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.sonar.api.batch.DependedUpon;
import org.sonar.api.batch.DependsUpon;
import org.sonar.api.batch.rule.CheckFactory;
import org.sonar.api.batch.sensor.Sensor;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.SensorDescriptor;
import org.sonar.api.config.Configuration;

@DependedUpon("bug-finder")
@DependsUpon("license")
public class BugFinderSensor implements Sensor {


  /**
   * Checks registered under the "vhdl", "verilog" and "hdl" keys, in one list; every option lookup
   * below scans it in this order.
   */
  private final List<Check> checks;
  private final Configuration config;
  /**
   * Stays null until execute completes a BugFinder run, so it remains null when the run is skipped
   * or fails.
   */
  @Nullable private BugFinderOutput bugFinderOutput;
  public BugFinderSensor(CheckFactory checkFactory, Configuration config) {
    this.config = config;
    this.checks = new Checks(checkFactory)
      .registerCheckClasses("vhdl", VhdlCheckList.getChecks())
      .registerCheckClasses("verilog", VerilogCheckList.getChecks())
      .registerCheckClasses("hdl", HdlCheckList.getChecks())
      .allChecks();
  }

  @Override
  public void describe(SensorDescriptor descriptor) {
    descriptor.name("BugFinder")
      .onlyOnLanguages("vhdl", "verilog");
  }

  @Override
  public void execute(SensorContext context) {
    // This test runs before the early return below, so BugFinder rules active while BugFinder is
    // disabled fail the analysis even in the hdlDesigner context.
    if (!Product.bugFinder(config) && !bugFinderVisitors().isEmpty()) {
      throw new LintyException("BugFinder rules are activated but BugFinder is not enabled."
        + " Either activate BugFinder or deactivate BugFinder rules.");
    }
    if (Product.hdlDesigner(context) || !Product.bugFinder(config)) {
      return;
    }

    // Any exception from building, configuring or running BugFinder is wrapped in LintyException,
    // and bugFinderOutput is then left unassigned.
    try {
      var bugFinder = new BugFinder(context);
      setNumberOfInputRegistrations(bugFinder);
      setSynchronizationOptions(bugFinder);
      bugFinderOutput = bugFinder.execute();
    } catch (Exception e) {
      throw new LintyException("[BugFinder] Failed to execute", e);
    }
  }

  @Nullable public BugFinderOutput bugFinderOutput() {
    return bugFinderOutput;
  }

  /**
   * Collected into a set, so duplicates by equals appear once; only whether the set is empty is
   * used.
   */
  private Set<BugFinderVisitor> bugFinderVisitors() {
    return checks.stream()
      .filter(BugFinderVisitor.class::isInstance)
      .map(BugFinderVisitor.class::cast)
      .collect(Collectors.toSet());
  }

  /**
   * For each check type, the first matching check in list order supplies its min value and later
   * matches are ignored. When no such check is present, the setter is not called at all.
   */
  private void setNumberOfInputRegistrations(BugFinder bugFinder) {
    checks.stream()
      .filter(UnregisteredTopLevelInputPortsCheck.class::isInstance)
      .findFirst()
      .ifPresent(check -> bugFinder.setNumberOfTopLevelInputRegistrations(
        ((UnregisteredTopLevelInputPortsCheck) check).min));

    checks.stream()
      .filter(UnregisteredLowLevelInputPortsCheck.class::isInstance)
      .findFirst()
      .ifPresent(check -> bugFinder.setNumberOfLowLevelInputRegistrations(
        ((UnregisteredLowLevelInputPortsCheck) check).min));
  }

  /**
   * Same rule as above: the first active check of each type supplies the synchronizer length, the
   * synchronous resets and the CDC and RDC exclusions.
   */
  private void setSynchronizationOptions(BugFinder bugFinder) {
    checks.stream()
      .filter(UnsynchronizedAsyncResetReleaseCheck.class::isInstance)
      .map(UnsynchronizedAsyncResetReleaseCheck.class::cast)
      .findFirst()
      .ifPresent(check -> {
        // The synchronizer length comes from the check's minimumFlipFlops() method, while the
        // synchronous resets are read directly from its field.
        bugFinder.setMinimumSynchronizerFlipFlops(check.minimumFlipFlops());
        bugFinder.setSynchronousResets(check.synchronous);
      });

    checks.stream()
      .filter(ListClockDomainCrossingsCheck.class::isInstance)
      .findFirst()
      .ifPresent(check -> bugFinder.setCdcExclusions(((ListClockDomainCrossingsCheck) check).exclusions));

    checks.stream()
      .filter(ListResetDomainCrossingsCheck.class::isInstance)
      .findFirst()
      .ifPresent(check -> bugFinder.setRdcExclusions(((ListResetDomainCrossingsCheck) check).exclusions));
  }

}
