/*
 * Reports each finite state machine held by the injected Fsms object as one issue at its location.
 * The message gives the machine's name and its counts of states, input signals and output signals.
 * secondaryLocations gathers the output signals, the input signals and, when known, the state type
 * into one flow attached to that issue. setFsms must run before retrieveIssues.
 */
package com.briratec.sonar.plugins.hdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.FSMsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFsmsAwareVisitor;
import com.briratec.sonar.plugins.hdl.checks.helpers.HdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.fsm.Fsms;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueLocationInterface;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.Fsm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.sonar.check.Rule;

@Rule(key = "HDL1023")
public class TrackFsmCheck extends HdlCrossFileBugFinderCheck implements BugFinderFsmsAwareVisitor {

    private Fsms fsms;

    @Override
    public void setFsms(FSMsInterface fsms) {
        this.fsms = (Fsms) fsms;
    }

    @Override
    public final void retrieveIssues() {
        for (Fsm fsm : fsms.fsms()) {
            issues().addPreciseIssueWithFlows(
                    fsm.yosysFsm().location(),
                    String.format("Finite state machine: %s (States: %d, Input signals: %d, Output signals: %d)",
                            fsm.yosysFsm().name(),
                            fsm.yosysFsm().numberOfStates(),
                            fsm.yosysFsm().numberOfInputSignals(),
                            fsm.yosysFsm().numberOfOutputSignals()),
                    secondaryLocations(fsm));
        }
    }

    /**
     * Returns a single flow: the output signals in their sorted order, then the input signals,
     * then the type.
     */
    private List<List<? extends IssueLocationInterface>> secondaryLocations(Fsm fsm) {
        List<HdlIssueLocation> secondaryLocations = new ArrayList<>();

        secondaryLocations.addAll(fsm.yosysFsm().sortedOutputSignals().stream()
                .map(s -> new HdlIssueLocation(s.location(), "Output signal: " + s.name())).toList());
        // inputSignals is a collection of collections. It is flattened and collected into a set,
        // so a signal that appears in several groups is listed once, although the order of these
        // entries is not fixed.
        secondaryLocations.addAll(fsm.yosysFsm().inputSignals().stream().flatMap(Collection::stream).collect(Collectors.toSet()).stream()
                .map(s -> new HdlIssueLocation(s.location(), "Input signal: " + s.name())).toList());
        // When an FSM has no type, the "Type" location is simply left out.
        if (fsm.type() != null) {
            secondaryLocations.add(new HdlIssueLocation(fsm.type().file(), fsm.type().tree(), "Type"));
        }

        return List.of(secondaryLocations);
    }
}
