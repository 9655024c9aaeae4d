/*
 * Reports every enable found in the design as an informational issue. Simple enables are reported
 * at their own tree, with their name and polarities, and their usages as flows. Complex enables
 * are reported at the flip-flop's if keyword, with each involved signal declaration as a secondary
 * location. setEnables must fill both sets before retrieveIssues runs.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.enable.EnablesInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderEnablesAwareVisitor;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.ComplexEnable;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.Enables;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.SimpleEnable;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.VhdlCrossFileBugFinderCheck;
import com.briratec.yosys.helpers.enable.EnablePolarity;

import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "VHDL1041")
public class EnableUsageCheck extends VhdlCrossFileBugFinderCheck implements BugFinderEnablesAwareVisitor {

  private Set<SimpleEnable> simpleEnables;
  private Set<ComplexEnable> complexEnables;

  @Override
  public void setEnables(EnablesInterface enables) {
    // Both sets come from the same injected Enables object, and the cast requires that
    // implementation.
    this.simpleEnables = ((Enables) enables).allSimpleEnables();
    this.complexEnables = ((Enables) enables).allComplexEnables();
  }

  @Override
  public final void retrieveIssues() {

    for (SimpleEnable enable : simpleEnables) {

      // The polarity values are joined with ", ". Example: an enable "en" with two polarities
      // yields "Enable signal: en, polarity(ies): " followed by both values separated by a comma.
      String message = "Enable signal: " + enable.name() + ", polarity(ies): "
          + enable.polarities().stream().map(EnablePolarity::value).collect(Collectors.joining(", "));

      issues().addPreciseIssueWithFlows(
          enable.file(),
          enable.tree(),
          message,
          enable.usageAsFlows());
    }

    for (ComplexEnable enable : complexEnables) {

      // The plural "s" is added only when the count exceeds 1. Example: 3 declarations give
      // "...involving 3 signals.", while 1 or 0 keep "signal". Each declaration becomes a
      // secondary location labelled with its full name.
      issues().addPreciseIssue(
        enable.file(),
        enable.flipFlopIfStatement().ifKeyword(),
        "This flip-flop defines a complex enable involving " + enable.signalDeclarations().size() + " signal" + ((enable.signalDeclarations().size() > 1) ? "s" : "") + ".",
        enable.signalDeclarations().stream().map(s -> new HdlIssueLocation(s.file(), s.tree(), s.fullName())).toList());
    }
  }

}
