/*
 * Reports clock signals whose name differs from the name of a signal they are sourced from, after
 * optional prefix and suffix removal. The framework hands in the clock set through setClocks,
 * which must happen before retrieveIssues walks every clock and each of its source signals. Source
 * signals arrive either as parsed identifier trees or as "name|module" strings. The private
 * helpers extract the name, strip the configured regular expressions from both names, and build a
 * secondary location that points either at the source tree or back at the clock, with the module
 * named in the message.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.clock.ClocksInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderClocksAwareVisitor;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.clock.Clock;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.clock.Clocks;
import com.briratec.sonar.plugins.vhdl.api.treefile.GenericTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.VhdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;

import java.util.List;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Check for changing signal name that is used as a clock across the design
 */
@Rule(key = "VHDL1061")
public class PreserveClockNamesCheck extends VhdlCrossFileBugFinderCheck implements BugFinderClocksAwareVisitor {

  private static final String DEFAULT_PREFIX_TO_IGNORE = "";
  private static final String DEFAULT_SUFFIX_TO_IGNORE = "";

  /**
   * Assigned by setClocks; retrieveIssues dereferences it, so it must be set before issues are
   * retrieved.
   */
  private Clocks clocks;

  /**
   * Spliced into "^(?:...)" by processedName, so the text is a regular expression whose
   * metacharacters keep their meaning; an invalid pattern makes replaceFirst throw
   * PatternSyntaxException.
   */
  @RuleProperty(
    key = "prefixToIgnore",
    description = "Regular expression for prefix to remove for signal name comparison (without '^' or '$').\n" +
      "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = "" + DEFAULT_PREFIX_TO_IGNORE)
  public String prefixToIgnore = DEFAULT_PREFIX_TO_IGNORE;

  /**
   * Spliced into "(?:...)$" and applied only after the prefix has been removed.
   */
  @RuleProperty(
    key = "suffixToIgnore",
    description = "Regular expression for suffix to remove for signal name comparison (without '^' or '$').\n" +
      "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = "" + DEFAULT_SUFFIX_TO_IGNORE)
  public String suffixToIgnore = DEFAULT_SUFFIX_TO_IGNORE;

  @Override
  public void setClocks(ClocksInterface clocks) {
    // The cast fails with ClassCastException for any ClocksInterface implementation other than the
    // VHDL Clocks type.
    this.clocks = (Clocks) clocks;
  }

  @Override
  public final void retrieveIssues() {
    for (Clock clock : clocks.clocks()) {
      for (Object sourceSignal : clock.sourceSignals()) {
        String sourceSignalName = sourceSignalName(sourceSignal);
        String processedSourceSignalName = processedSourceSignalName(sourceSignal);
        String processedClockName = processedName(clock.name());

        // One issue per mismatching source signal, so a clock fed from two differently named
        // signals gets two issues; each is placed on the clock's own tree, while the message
        // carries the unstripped source name.
        if (!processedSourceSignalName.equals(processedClockName)) {
          issues().addPreciseIssue(
            clock.file(),
            clock.tree(),
            String.format(
              "Rename this clock signal to preserve its name across the design. Source signal name: %s.",
              sourceSignalName),
            List.of(secondaryLocations(sourceSignal, clock)));
        }
      }
    }
  }

  /**
   * A source signal is either a tree node from the VHDL sources or a string "name|module". The
   * returned name is the original, unstripped name.
   */
  private String sourceSignalName(Object sourceSignal) {
    if (sourceSignal instanceof TreeFile) {
      return ((IdentifierTree) ((GenericTreeFile) sourceSignal).tree()).text();
    } else {
      // The pipe is escaped because split takes a regular expression; "clk|top" yields "clk".
      return ((String) sourceSignal).split("\\|")[0];
    }
  }

  private String processedSourceSignalName(Object sourceSignal) {
    return processedName(sourceSignalName(sourceSignal));
  }

  /**
   * Removes one leading match of prefixToIgnore, then one trailing match of suffixToIgnore from
   * what remains; with prefix "i_" and suffix "_n", "i_clk_n" becomes "clk_n" and then "clk".
   */
  private String processedName(String name) {
    return name
      .replaceFirst("^(?:" + prefixToIgnore + ")", "")
      .replaceFirst("(?:" + suffixToIgnore + ")$", "");
  }

  private HdlIssueLocation secondaryLocations(Object sourceSignal, Clock clock) {
    if (sourceSignal instanceof TreeFile<?> s) {
      return new HdlIssueLocation(s.file(), s.tree(), "Source signal");
    }

    // Index 1 holds the module, e.g. "clk|top" gives name "clk" and module "top"; a string without
    // "|" yields a one-element array, and reading index 1 then throws.
    var splitSourceSignal = ((String) sourceSignal).split("\\|");

    return new HdlIssueLocation(
      clock.file(),
      clock.tree(),
      String.format(
        "Source signal (unavailable in source code): %s (module: %s)",
        splitSourceSignal[0],
        splitSourceSignal[1]));
  }

}
