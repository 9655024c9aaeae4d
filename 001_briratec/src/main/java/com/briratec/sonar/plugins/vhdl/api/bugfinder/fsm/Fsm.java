/*
 * Holds one finite state machine found in a Yosys netlist: its id, name and source location, an
 * optional VHDL type tree, the state names with their encodings, the reset state if any, and the
 * transitions together with grouped input signals and a set of output signals. Most accessors
 * return the stored collections as given, while the signal accessors build new lists that are
 * deduplicated and sorted by name. The position of each input group in inputSignals matches a
 * position in a transition's controlIn array, which controlInSignalsByTransition relies on.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder.fsm;

import com.briratec.sonar.plugins.bugfinder.objects.fsm.FsmInterface;
import com.briratec.sonar.plugins.vhdl.api.treefile.GenericTreeFile;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeIndicationTree;
import com.briratec.utils.FileUtils;
import com.briratec.yosys.objects.YosysFsmTransition;
import com.briratec.yosys.objects.YosysLocation;
import com.briratec.yosys.objects.YosysSignal;

import java.io.File;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class Fsm implements FsmInterface {

  private final int id;
  private final String name;
  private final YosysLocation location;
  @Nullable
  private final GenericTreeFile<SubtypeIndicationTree> type;

  /**
   * Stored as passed in; it is not computed from states or encodedStates.
   */
  private final int numberOfStates;

  /**
   * controlInSignalsByTransition reads group i for position i of a transition's controlIn array.
   */
  private final List<List<YosysSignal>> inputSignals;
  private final Set<YosysSignal> outputSignals;

  private final Set<YosysFsmTransition> transitions;

  private final Map<String, String> encodedStates;
  private final List<String> states;

  @Nullable
  private final String resetState;

  public Fsm(
    int id,
    String name,
    YosysLocation location,
    @Nullable GenericTreeFile<SubtypeIndicationTree> type,
    int numberOfStates,
    List<List<YosysSignal>> inputSignals,
    Set<YosysSignal> outputSignals,
    Set<YosysFsmTransition> transitions,
    Map<String, String> encodedStates,
    List<String> states,
    @Nullable String resetState
  ) {
    this.id = id;
    this.name = name;
    this.location = location;
    this.type = type;

    this.numberOfStates = numberOfStates;

    this.inputSignals = inputSignals;
    this.outputSignals = outputSignals;

    this.transitions = transitions;

    this.encodedStates = encodedStates;
    this.states = states;

    this.resetState = resetState;
  }

  public int id() {
    return this.id;
  }

  public String name() {
    return this.name;
  }

  public YosysLocation location() {
    return this.location;
  }

  @Nullable
  public String resetState() {
    return this.resetState;
  }

  @Nullable
  public GenericTreeFile<SubtypeIndicationTree> type() {
    return this.type;
  }

  public Set<YosysFsmTransition> transitions() {
    return this.transitions;
  }

  public Map<String, String> encodedStates() {
    return this.encodedStates;
  }

  public List<String> states() {
    return this.states;
  }

  public int numberOfStates() {
    return this.numberOfStates;
  }

  public int numberOfInputSignals() {
    // A signal that appears in more than one group is counted once, e.g. groups [[a], [a, b]] give
    // 2.
    return this.inputSignals.stream().flatMap(List::stream).collect(Collectors.toSet()).size();
  }

  public int numberOfOutputSignals() {
    return this.outputSignals.size();
  }

  public boolean belongsToFile(File file) {
    // Compares the location's file through FileUtils.equals rather than File.equals.
    return FileUtils.equals(this.location.file(), file);
  }

  public List<List<YosysSignal>> inputSignals() {
    return this.inputSignals;
  }

  public List<YosysSignal> outputSignals() {
    return this.outputSignals.stream().sorted(Comparator.comparing(YosysSignal::name)).toList();
  }

  public List<YosysSignal> flattenedAndSortedInputSignals() {
    return this.inputSignals
      .stream()
        .flatMap(List::stream)
        .collect(Collectors.toSet())
        .stream()
          .sorted(Comparator.comparing(YosysSignal::name))
          .toList();
  }

  /**
   * Collects the groups whose controlIn position holds 0 or 1, skipping any other value, then
   * deduplicates and sorts by name. With controlIn {1, 2, 0} and groups [[a], [b], [c, a]],
   * positions 0 and 2 match and the result is [a, c]. The array must not be longer than
   * inputSignals, or get(i) throws IndexOutOfBoundsException.
   */
  public List<YosysSignal> controlInSignalsByTransition(YosysFsmTransition transition) {
    Set<YosysSignal> signals = new HashSet<>();
    for (int i = 0; i < transition.controlIn().length; ++i) {
      if (Set.of(0, 1).contains(transition.controlIn()[i])) {
        signals.addAll(this.inputSignals().get(i));
      }
    }
    return signals.stream().sorted(Comparator.comparing(YosysSignal::name)).toList();
  }

}
