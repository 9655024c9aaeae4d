/*
 * Builds the FSM section of the reports from an Fsms collection: a Markdown overview table with
 * one row per FSM, a detail page per FSM listing its signals and a sorted transition table, and
 * one state diagram per FSM. generate() first creates the "fsms" directory under reportsDir(),
 * because the detail pages are written there. It then writes the main report, the detail pages and
 * the graphs. Each pass rebuilds the YosysFsm list through yosysFsms(). The links in the tables
 * point to "fsms/fsm_<id>.html" and "fsm_states_<id>", which are the same names the detail and
 * diagram writers use, so renaming one side breaks the links.
 */
package com.briratec.sonar.plugins.hdl;

import com.briratec.sonar.plugins.hdl.fsm.Fsms;
import com.briratec.sonar.plugins.hdl.fsm.graph.FsmGraph;
import com.briratec.sonar.plugins.hdl.fsm.graph.Signal;
import com.briratec.sonar.plugins.hdl.fsm.graph.State;
import com.briratec.sonar.plugins.hdl.fsm.graph.Transition;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.Fsm;
import com.briratec.yosys.objects.YosysFsm;
import com.briratec.yosys.objects.YosysFsmTransition;
import com.briratec.yosys.objects.YosysSignal;

import java.io.File;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.api.config.Configuration;

public class FSMsReport extends Report {

  /**
   * Source of every FSM shown; the count in summary() and the main table comes from its size().
   */
  private final Fsms fsms;

  public FSMsReport(Fsms fsms, Configuration config) {
    super(config);
    this.fsms = fsms;
  }

  @Override
  public String fileName() {
    return "finite_state_machines.md";
  }

  @Override
  public String title() {
    return "Finite State Machines (FSM)";
  }

  @Override
  public String summary() {
    return "FSMs: " + this.fsms.size();
  }

  @Override
  public void generate() {
    // String.format("%s", ...) turns reportsDir() into a string path. mkdirs also creates missing
    // parent directories, and its boolean result is not checked.
    var reportFsmDir = new File(String.format("%s", reportsDir()) + File.separator + "fsms");
    reportFsmDir.mkdirs();
    this.generateMainReport();
    this.generateDetailedReports();
    // Generate FSM graphs
    for (var fsm : this.yosysFsms()) {
      this.generateFsmDiagram(fsm);
    }
  }

  /**
   * Maps each Fsm to its YosysFsm and returns a new list on every call; nothing is cached between
   * the passes in generate().
   */
  private List<YosysFsm> yosysFsms() {
    return this.fsms.fsms().stream().map(Fsm::yosysFsm).toList();
  }

  private void generateMainReport() {
    var data = new StringBuilder()
        .append("# ").append(this.title()).append("\n\n")
        .append("Count: **").append(this.fsms.size()).append("**\n\n");
    // With zero FSMs only the title and "Count: **0**" are written, so no empty table header
    // appears.
    if (this.fsms.size() > 0) {
      data
          .append("|ID|Name|Location|Graph|Reset State|States|Input Signals|Output Signals|Details|\n")
          .append("|---|---|---|:---:|---|---|---:|---:|:---:|\n")
          .append(this.yosysFsms().stream()
              .map(fsm ->
                  "|" + fsm.id() +
                      "|" + fsm.name() +
                      "|" + fsm.location().markdown() +
                      "|" + this.linkToGraph("Open FSM Diagram", "fsm_states_" + fsm.id()) +
                      "|" + (fsm.resetState() != null ? fsm.resetState() : "-") + "| Count: " + fsm.numberOfStates() + "<br>" + String.join("<br>", fsm.states()) +
                      "|" + fsm.numberOfInputSignals() +
                      "|" + fsm.numberOfOutputSignals() +
                      "|" + this.linkToDetails("View FSM Details", "fsms/fsm_" + fsm.id() + ".html") +
                      "|\n")
              .collect(Collectors.joining())
          );
    }
    this.writeMainReport(data.toString(), this.fileName());
  }

  private void generateDetailedReports() {
    for (var fsm : this.yosysFsms()) {
      this.generateDetailedReport(fsm);
    }
  }

  /**
   * The page name "fsms/fsm_<id>.md" must match the "fsms/fsm_<id>.html" link built in
   * generateMainReport.
   */
  private void generateDetailedReport(YosysFsm fsm) {
    var data = new StringBuilder()
        .append("# FSM #").append(fsm.id()).append(": ").append(fsm.name()).append("\n\n");
    data.append("## Summary\n\n")
        .append("|Name|Location|Graph|Reset State|States|Input Signals|Output Signals|\n")
        .append("|---|---|:---:|---|---|---:|---:|\n")
        .append(fsm.name())
        .append("|").append(fsm.location().markdown())
        .append("|").append(this.linkToGraph("Open FSM Diagram", "fsm_states_" + fsm.id()))
        .append("|").append((fsm.resetState() != null ? fsm.resetState() : "-") + "| Count: " + fsm.numberOfStates() + "<br>" + String.join("<br>", fsm.states()))
        .append("|").append(fsm.numberOfInputSignals())
        .append("|").append(fsm.numberOfOutputSignals())
        .append("|").append("|\n")
        .append("\n<br>\n\n");
    data.append("## Input Signals\n\n")
        .append("Count: ").append(fsm.numberOfInputSignals()).append("\n\n")
        .append("|Name|Declaration|\n")
        .append("|---|---|\n");
    // Input signals are listed through flattenedAndSortedInputSignals, while the output list below
    // keeps the order outputSignals() returns. Rows are joined with "\n", so the last row has no
    // line break until the following append.
    data.append(fsm.flattenedAndSortedInputSignals().stream()
        .map(s -> String.format("|%s|%s|", s.name(), s.location().markdown(null)))
        .collect(Collectors.joining("\n")));
    data.append("|\n\n");
    data.append("## Output Signals\n\n")
        .append("Count: ").append(fsm.numberOfOutputSignals()).append("\n\n")
        .append("|Name|Declaration|\n")
        .append("|---|---|\n");
    data.append(fsm.outputSignals().stream()
        .map(s -> String.format("|%s|%s|", s.name(), s.location().markdown(null)))
        .collect(Collectors.joining("\n")));
    data.append("\n\n");
    data.append("## Transition table\n\n")
        .append(this.transitionTable(fsm));
    // Write back to top links
    var content = this.addBackLinks(data.toString(), "Back to FSM Report", "finite_state_machines.html");
    this.writeChildReport(content, "fsms/fsm_" + fsm.id() + ".md");
  }

  private String transitionTable(YosysFsm fsm) {
    var data = new StringBuilder()
        .append("|From|To|Input Control Signals|\n")
        .append("|---|---|---|\n");
    // Sorts by source state, then target state, then the names of the transition's control input
    // signals joined by newlines. This makes the order stable when several transitions share the
    // same endpoints; for example, two A→B transitions guarded by "start" and by "stop" list
    // "start" first.
    var transitions = fsm.transitions()
        .stream()
        .sorted(Comparator.comparing(YosysFsmTransition::from)
                .thenComparing(YosysFsmTransition::to)
                .thenComparing(t -> fsm.controlInSignalsByTransition(t).stream().map(YosysSignal::name).collect(Collectors.joining("\n")))
        ).toList();
    // When encodedStates is empty the raw from/to values are printed. Otherwise they are used as
    // keys into encodedStates, and the mapped value is printed.
    for (var transition : transitions) {
      data
        .append("|").append(fsm.encodedStates().isEmpty() ? transition.from() : fsm.encodedStates().get(transition.from()))
        .append("|").append(fsm.encodedStates().isEmpty() ? transition.to() : fsm.encodedStates().get(transition.to()))
        .append("|").append(fsm.controlInSignalsByTransition(transition).stream()
                              .map(s -> String.format("%s: %s", s.name(), s.location().markdown(null)))
                              .collect(Collectors.joining("<br>")))
        .append("|")
        .append("\n");
    }
    return data.toString();
  }

  private void generateFsmDiagram(YosysFsm fsm) {
    Set<State> states = new HashSet<>();
    Set<Transition> transitions = new HashSet<>();
    // States
    if (!fsm.encodedStates().isEmpty()) {
      // With encoded states, each mapped value becomes a node, flagged as the reset node when it
      // equals resetState().
      for (Map.Entry<String, String> state : fsm.encodedStates().entrySet()) {
        states.add(new State(state.getValue(), state.getValue().equals(fsm.resetState()), GraphUtils.url(fsm.location())));
      }
    } else {
      // Without encoded states, nodes come from both endpoints of each transition, so a state that
      // appears in no transition gets no node.
      for (var transition : fsm.transitions()) {
        states.add(new State(transition.to(), transition.to().equals(fsm.resetState()), GraphUtils.url(fsm.location())));
        states.add(new State(transition.from(), transition.from().equals(fsm.resetState()), GraphUtils.url(fsm.location())));
      }
    }
    // Transitions
    for (var transition : fsm.transitions()) {
      Set<Signal> signals = new HashSet<>();
      // Position i of controlIn selects the signal group at index i of inputSignals(). Only the
      // values 0 and 1 add that group to the edge label; any other value leaves it out. For
      // example, controlIn {1, 5, 0} adds groups 0 and 2.
      for (int i=0; i<transition.controlIn().length; i++) {
        if (Set.of(0, 1).contains(transition.controlIn()[i])) {
          for (YosysSignal signal : fsm.inputSignals().get(i)) {
            signals.add(new Signal(signal));
          }
        }
      }
      // Edges use the same encodedStates lookup as the nodes, so edge endpoints match the node
      // names.
      if (!fsm.encodedStates().isEmpty()) {
        transitions.add(
            new Transition(
                fsm.encodedStates().get(transition.from()),
                fsm.encodedStates().get(transition.to()),
                signals
            )
        );
      } else {
        transitions.add(new Transition(transition.from(), transition.to(), signals));
      }
    }
    // The diagram title combines id, name and the file name of the FSM location. It is written as
    // "fsm_states_<id>", the target of the "Open FSM Diagram" links.
    var fsmGraph = new FsmGraph(
        new com.briratec.sonar.plugins.hdl.fsm.graph.Fsm(states, transitions),
        String.format("FSM #%s - %s (%s)", fsm.id(), fsm.name(), fsm.location().file().getName())
    );
    this.writeGraph(fsmGraph, "fsm_states_" + fsm.id());
  }
}
