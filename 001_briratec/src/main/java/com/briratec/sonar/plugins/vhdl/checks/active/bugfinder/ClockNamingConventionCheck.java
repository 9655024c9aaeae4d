/*
 * Reports every clock whose name does not fully match a configurable regular expression, attaching
 * the clock's usages as flows. setClocks must supply the clock set before retrieveIssues runs.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.clock.ClocksInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClocksAwareVisitor;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.clock.Clock;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.clock.Clocks;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.VhdlCrossFileBugFinderCheck;

import java.text.MessageFormat;
import java.util.Set;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL1009")
public class ClockNamingConventionCheck extends VhdlCrossFileBugFinderCheck implements BugFinderClocksAwareVisitor {

  /**
   * Because matches() tests the whole name, this accepts "clk" or lowercase letters, digits and
   * underscores ending in "_clk". Example: "sys_clk" passes, while "SysClk" and "clk_a" fail.
   */
  private static final String DEFAULT_FORMAT = "^([a-z\\d_]+_clk)|clk$";

  private Set<Clock> clocks;

  @RuleProperty(
    key = "format",
    description = "Regular expression to match.\nSee documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = "" + DEFAULT_FORMAT)
  public String format = DEFAULT_FORMAT;

  @Override
  public void setClocks(ClocksInterface clocks) {
    // Only the clock set is kept from the injected object, and the cast requires the Clocks
    // implementation.
    this.clocks = ((Clocks) clocks).clocks();
  }

  @Override
  public final void retrieveIssues() {

    // Compiled on each call from the current format property, so a configured value takes effect.
    // An invalid expression throws PatternSyntaxException here, and DOTALL lets '.' also match
    // line breaks.
    Pattern pattern = Pattern.compile(format, Pattern.DOTALL);

    for (Clock clock : clocks) {
      if (!pattern.matcher(clock.name()).matches()) {

        issues().addPreciseIssueWithFlows(
          clock.file(),
          clock.tree(),
          MessageFormat.format("Rename this clock signal to match the following regular expression: {0}",
            format),
        clock.usageAsFlows());
      }
    }
  }

}
