/*
 * Reports each VHDL signal that is used both as a reset and as an enable. The reset and enable
 * sets are injected first, then retrieveIssues groups every enable and reset under each signal
 * declaration it refers to. Any signal whose group holds at least one Reset and at least one
 * Enable is reported on its declaration, with secondary locations split into an enable flow and a
 * reset flow.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.enable.EnablesInterface;
import com.briratec.sonar.plugins.bugfinder.objects.reset.ResetsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderEnablesAwareVisitor;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderResetsAwareVisitor;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.SignalDeclaration;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.ComplexEnable;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.Enable;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.EnableUsage;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.Enables;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.enable.SimpleEnable;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.reset.ComplexReset;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.reset.Reset;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.reset.ResetUsage;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.reset.Resets;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.reset.SimpleReset;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.VhdlCrossFileBugFinderCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VHDL1053")
public class SignalUsageAsBothResetAndEnableCheck extends VhdlCrossFileBugFinderCheck
  implements BugFinderEnablesAwareVisitor, BugFinderResetsAwareVisitor {

  /**
   * These four sets start as null, so setEnables and setResets must both run before
   * retrieveIssues, or the loops in getEnablesAndResets fail on a null set.
   */
  private Set<SimpleEnable> simpleEnables;
  private Set<ComplexEnable> complexEnables;
  private Set<SimpleReset> simpleResets;
  private Set<ComplexReset> complexResets;

  @Override
  public void setEnables(EnablesInterface enables) {
    // The cast assumes the concrete Enables type; any other EnablesInterface implementation throws
    // ClassCastException here.
    this.simpleEnables = ((Enables) enables).allSimpleEnables();
    this.complexEnables = ((Enables) enables).allComplexEnables();
  }

  @Override
  public void setResets(ResetsInterface resets) {
    this.simpleResets = ((Resets) resets).allSimpleResets();
    this.complexResets = ((Resets) resets).allComplexResets();
  }

  @Override
  public final void retrieveIssues() {
    // Each map entry is one signal declaration with every enable and reset object that mentions
    // it, so a signal gets at most one issue however many usages it has.
    for (Map.Entry<SignalDeclaration, Set<Object>> entry: getEnablesAndResets().entrySet()) {
      if (containsBothEnablesAndResets(entry.getValue())) {
        issues().addPreciseIssueWithFlows(
          entry.getKey().treeFile().file(),
          entry.getKey().treeFile().tree(),
          "Check this signal that is used as both a reset and an enable: " + entry.getKey().fullName(),
          getFlows(entry.getValue())
        );
      }
    }

  }

  /**
   * A complex enable or reset that names several signals is filed under each of them, so one
   * object can show up in several signals' groups.
   */
  private Map<SignalDeclaration, Set<Object>> getEnablesAndResets() {
    Map<SignalDeclaration, Set<Object>> map = new HashMap<>();
    for (SimpleEnable simpleEnable: simpleEnables) {
      addToMap(map, simpleEnable.signalDeclaration(), simpleEnable);
    }
    for (ComplexEnable complexEnable: complexEnables) {
      for (SignalDeclaration signalDeclaration: complexEnable.signalDeclarations()) {
        addToMap(map, signalDeclaration, complexEnable);
      }
    }
    for (SimpleReset simpleReset: simpleResets) {
      addToMap(map, simpleReset.signalDeclaration(), simpleReset);
    }
    for (ComplexReset complexReset: complexResets) {
      for (SignalDeclaration signalDeclaration: complexReset.signalDeclarations()) {
        addToMap(map, signalDeclaration, complexReset);
      }
    }
    return map;
  }

  /**
   * Creates the set on the first sighting of a declaration. Because the value is a HashSet, adding
   * the same object twice for one signal keeps a single copy.
   */
  private void addToMap(Map<SignalDeclaration, Set<Object>> map, SignalDeclaration signalDeclaration, Object element) {
    if (map.containsKey(signalDeclaration)) {
      map.get(signalDeclaration).add(element);
    } else {
      map.put(signalDeclaration, new HashSet<>());
      map.get(signalDeclaration).add(element);
    }
  }

  /**
   * Matches on the Reset and Enable types rather than the concrete classes. For example, a group
   * holding only two enables fails the first test and is not reported.
   */
  private boolean containsBothEnablesAndResets(Set<Object> elements) {
    return elements.stream().anyMatch(Reset.class::isInstance) && elements.stream().anyMatch(Enable.class::isInstance);
  }

  /**
   * Always returns exactly two lists, enable flow first and reset flow second. Either list may be
   * empty, because simple usages are filtered below.
   */
  private List<List<? extends IssueLocationInterface>> getFlows(Set<Object> elements) {
    List<List<? extends IssueLocationInterface>> flows = new ArrayList<>();
    List<HdlIssueLocation> resetFlow = new ArrayList<>();
    List<HdlIssueLocation> enableFlow = new ArrayList<>();
    for (Object element: elements) {
      if (element instanceof SimpleEnable) {
        SimpleEnable simpleEnable = (SimpleEnable) element;
        // Only usages where isYosysEnableUsage is true become locations, so a simple enable can
        // add nothing to the flow.
        enableFlow.addAll(simpleEnable
          .usage()
          .stream()
          .filter(EnableUsage::isYosysEnableUsage)
          .map(u -> new HdlIssueLocation(u.file(), u.tree(), "Enable usage"))
          .toList()
        );
      } else if (element instanceof ComplexEnable) {
        // A complex enable gives one location, its flip-flop if statement, however many signals it
        // combines.
        ComplexEnable complexEnable = (ComplexEnable) element;
        enableFlow.add(
          new HdlIssueLocation(complexEnable.file(), complexEnable.flipFlopIfStatement(), "Complex enable usage")
        );
      } else if (element instanceof SimpleReset) {
        SimpleReset simpleReset = (SimpleReset) element;
        resetFlow.addAll(simpleReset
          .usage()
          .stream()
          .filter(ResetUsage::isYosysResetUsage)
          .map(u -> new HdlIssueLocation(u.file(), u.tree(), "Reset usage"))
          .toList()
        );
      } else if (element instanceof ComplexReset) {
        // A complex reset is likewise reduced to one location, the tree of its if/elsif condition.
        ComplexReset complexReset = (ComplexReset) element;
        resetFlow.add(new HdlIssueLocation(complexReset.file(), complexReset.ifElsifConditionTree(), "Complex reset usage"));
      }
    }
    // Both lists are added even when empty, so the flow positions stay fixed at index 0 for enable
    // and 1 for reset.
    flows.add(enableFlow);
    flows.add(resetFlow);
    return flows;
  }

}
