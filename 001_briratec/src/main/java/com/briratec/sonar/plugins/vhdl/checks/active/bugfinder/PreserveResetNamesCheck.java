/*
 * Reports resets whose signal name differs from the name of a signal they are sourced from, once
 * configurable prefix and suffix patterns are stripped from both names. setResets must supply the
 * reset set before retrieveIssues runs; it then compares every simple reset against each of its
 * source signals. A source signal is either a parsed identifier tree or a "name|module" string,
 * and the helpers turn either form into a name for comparison and into a secondary location for
 * the issue.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.reset.ResetsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetsAwareVisitor;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.reset.Resets;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.reset.SimpleReset;
import com.briratec.sonar.plugins.vhdl.api.treefile.GenericTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.VhdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;

import java.util.List;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Check for changing signal name that is used as a reset across the design
 */
@Rule(key = "VHDL1062")
public class PreserveResetNamesCheck extends VhdlCrossFileBugFinderCheck implements BugFinderResetsAwareVisitor {

  private static final String DEFAULT_PREFIX_TO_IGNORE = "";
  private static final String DEFAULT_SUFFIX_TO_IGNORE = "";

  /**
   * Assigned by setResets and read by retrieveIssues, so the setter has to run first.
   */
  private Resets resets;

  /**
   * Used as a regular expression anchored at the start of the name; the property description asks
   * for no anchors because processedName adds them.
   */
  @RuleProperty(
    key = "prefixToIgnore",
    description = "Regular expression for prefix to remove for signal name comparison (without '^' or '$').\n" +
      "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = "" + DEFAULT_PREFIX_TO_IGNORE)
  public String prefixToIgnore = DEFAULT_PREFIX_TO_IGNORE;

  /**
   * Anchored at the end by processedName and applied to the name after the prefix is gone.
   */
  @RuleProperty(
    key = "suffixToIgnore",
    description = "Regular expression for suffix to remove for signal name comparison (without '^' or '$').\n" +
      "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = "" + DEFAULT_SUFFIX_TO_IGNORE)
  public String suffixToIgnore = DEFAULT_SUFFIX_TO_IGNORE;

  @Override
  public void setResets(ResetsInterface resets) {
    // Only the VHDL Resets implementation is accepted; any other type fails this cast.
    this.resets = (Resets) resets;
  }

  @Override
  public final void retrieveIssues() {
    for (SimpleReset reset : resets.allSimpleResets()) {
      for (Object sourceSignal : reset.sourceSignals()) {
        String sourceSignalName = sourceSignalName(sourceSignal);
        String processedSourceSignalName = processedSourceSignalName(sourceSignal);
        // The reset side of the comparison is the far-left name of the reset's signal declaration,
        // stripped the same way as the source name. With prefix "sys_", a reset named "sys_rst"
        // and a source "rst" both become "rst", so no issue is raised.
        String processedResetName = processedName(reset.signalDeclaration().farLeftName());

        // A reset with several differently named sources gets a separate issue for each one, all
        // on the reset's tree.
        if (!processedSourceSignalName.equals(processedResetName)) {
          issues().addPreciseIssue(
            reset.file(),
            reset.tree(),
            String.format(
              "Rename this reset signal to preserve its name across the design. Source signal name: %s.",
              sourceSignalName),
            List.of(secondaryLocations(sourceSignal, reset)));
        }
      }
    }
  }

  /**
   * The source is a tree node or a "name|module" string. The result is the name as written,
   * without removing the configured prefix and suffix.
   */
  private String sourceSignalName(Object sourceSignal) {
    if (sourceSignal instanceof TreeFile) {
      return ((IdentifierTree) ((GenericTreeFile) sourceSignal).tree()).text();
    } else {
      // Takes the text before the first "|"; "rst|core" gives "rst".
      return ((String) sourceSignal).split("\\|")[0];
    }
  }

  private String processedSourceSignalName(Object sourceSignal) {
    return processedName(sourceSignalName(sourceSignal));
  }

  private String processedName(String name) {
    // Both patterns are wrapped in a non-capturing group so an alternation such as "i_|in_" stays
    // inside the anchor.
    return name
      .replaceFirst("^(?:" + prefixToIgnore + ")", "")
      .replaceFirst("(?:" + suffixToIgnore + ")$", "");
  }

  private HdlIssueLocation secondaryLocations(Object sourceSignal, SimpleReset reset) {
    if (sourceSignal instanceof TreeFile<?> s) {
      return new HdlIssueLocation(s.file(), s.tree(), "Source signal");
    }

    // The second element names the module shown in the message, and the location falls back to the
    // reset's own tree because the source has no tree to point at.
    var splitSourceSignal = ((String) sourceSignal).split("\\|");

    return new HdlIssueLocation(
      reset.file(),
      reset.tree(),
      String.format(
        "Source signal (unavailable in source code): %s (module: %s)",
        splitSourceSignal[0],
        splitSourceSignal[1]));
  }

}
