/*
 * Decides whether the LintyUltra engine must run for an analysis. activate ORs three separate
 * triggers and logs the reasons it found: an active check that is a LintyUltra instance, the
 * report flag and the local-analysis flag.
 */
package com.briratec.sonar.plugins;

import com.briratec.sonar.plugins.formal.checks.FormalCheckList;
import com.briratec.sonar.plugins.hdl.checks.HdlCheckList;
import com.briratec.sonar.plugins.hdl.visitors.LintyUltra;
import com.briratec.sonar.plugins.linty.language.checks.Checks;
import com.briratec.sonar.plugins.verilog.checks.VerilogCheckList;
import com.briratec.sonar.plugins.vhdl.checks.VhdlCheckList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.batch.rule.CheckFactory;
import org.sonar.api.config.Configuration;

public class LintyUltraUtils {

  private static final Logger LOG = LoggerFactory.getLogger(LintyUltraUtils.class);

  private LintyUltraUtils() {}

  /**
   * All three triggers are computed before they are combined, so the check registry is built even
   * when a flag alone would already decide the result.
   */
  public static boolean activate(Configuration config, CheckFactory checkFactory) {
    var rules = activateForRules(checkFactory);
    var report = activateForReport(config);
    var localAnalysis = activateForLocalAnalysis(config);
    var active = rules || report || localAnalysis;

    // During local analysis only that reason is logged; the rule and report messages are left out
    // even when those triggers are also true.
    if (localAnalysis) {
      LOG.info("Linty Ultra needs to be activated since running local analysis in VS Code.");
    } else {
      if (rules) {
        LOG.info("Linty Ultra needs to be activated since rules tagged as 'linty-ultra' are activated.");
      }

      if (report) {
        LOG.info("Linty Ultra needs to be activated since reporting is enabled.");
      }
    }

    return active;
  }

  /**
   * A missing key gives false rather than an exception, because presence is tested before get is
   * called.
   */
  public static boolean activateForReport(Configuration config) {
    return config.getBoolean(Plugin.REPORT_ENABLED_KEY).isPresent()
      && config.getBoolean(Plugin.REPORT_ENABLED_KEY).get();
  }

  public static boolean activateForLocalAnalysis(Configuration config) {
    return config.getBoolean(Plugin.LOCAL_ANALYSIS_ENABLED_KEY).isPresent()
      && config.getBoolean(Plugin.LOCAL_ANALYSIS_ENABLED_KEY).get();
  }

  /**
   * Registers the check lists of the vhdl, verilog, hdl and hdlformal repositories with the
   * factory. It returns true when any check returned by allChecks is a LintyUltra instance,
   * whether as a subclass or an implementation.
   */
  private static boolean activateForRules(CheckFactory checkFactory) {
    return new Checks<>(checkFactory)
      .registerCheckClasses("vhdl", VhdlCheckList.getChecks())
      .registerCheckClasses("verilog", VerilogCheckList.getChecks())
      .registerCheckClasses("hdl", HdlCheckList.getChecks())
      .registerCheckClasses("hdlformal", FormalCheckList.getChecks())
      .allChecks().stream().anyMatch(LintyUltra.class::isInstance);
  }
}
