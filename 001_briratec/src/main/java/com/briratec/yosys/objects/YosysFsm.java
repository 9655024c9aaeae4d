/*
 * Holds one finite state machine from the JSON, read once in the constructor into signals,
 * transitions and state lists. Input signals are grouped so that group i matches position i of
 * each transition's controlIn array. controlInSignalsByTransition uses that pairing to find the
 * signals a transition tests, while the count and flattened views remove duplicates across groups.
 * Identity is the numeric id alone.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysLocationInterface;
import com.briratec.yosys.interfaces.YosysModuleInterface;
import com.briratec.yosys.interfaces.YosysObject;

import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;

/**
 * A finite state machine extracted by Yosys, located at its state signal.
 */
public class YosysFsm implements YosysObject, YosysModuleInterface, YosysLocationInterface {

    private final int id;
    private final String name;
    private final YosysLocation location;
    private final YosysModule module;
    /**
     * Group i holds the signals behind position i of each transition's controlIn.
     */
    private final List<List<YosysSignal>> inputSignals;
    private final List<YosysSignal> outputSignals;
    private final List<YosysFsmTransition> transitions;
    private final List<String> states;
    /**
     * State name by state encoding; empty when the transitions already use the names.
     */
    private final Map<String, String> encodedStates;
    private final @Nullable String resetState;
    private final List<String> deadlockStates;
    private final List<String> livelockStates;
    private final List<String> unreachableStates;

    public YosysFsm(Map<String, Object> json, String yosysBuildDir) {
        // The id must arrive as an Integer for this cast to succeed.
        this.id = (int) json.get("id");
        this.name = (String) json.get("name");
        // The location map is always handed to YosysLocation, without the empty-map check used by
        // the other models, so location() is never null here.
        this.location = new YosysLocation((Map<String, Object>) json.get("location"), yosysBuildDir);
        this.module = new YosysModule((Map<String, Object>) json.get("module"), yosysBuildDir);
        this.inputSignals = ((List<List<Map<String, Object>>>) json.get("input_signals")).stream()
                .map(group -> group.stream().map(s -> new YosysSignal(s, yosysBuildDir)).toList()).toList();
        this.outputSignals = ((List<Map<String, Object>>) json.get("output_signals")).stream()
                .map(s -> new YosysSignal(s, yosysBuildDir)).toList();
        // Each transition map becomes a YosysFsmTransition, in JSON order.
        this.transitions = ((List<Map<String, Object>>) json.get("transitions")).stream().map(YosysFsmTransition::new).toList();
        // The state lists are stored as the cast JSON lists, with no copy made here.
        this.states = (List<String>) json.get("states");
        // A missing encoded_states key gives an immutable empty map; a present one is copied,
        // keeping its order.
        this.encodedStates = json.get("encoded_states") != null
                ? new LinkedHashMap<>((Map<String, String>) json.get("encoded_states")) : Map.of();
        this.resetState = (String) json.get("reset_state");
        this.deadlockStates = (List<String>) json.get("deadlock_states");
        this.livelockStates = (List<String>) json.get("livelock_states");
        this.unreachableStates = (List<String>) json.get("unreachable_states");
    }

    public int id() {
        return id;
    }

    public String name() {
        return name;
    }

    @Override
    public YosysLocation location() {
        return location;
    }

    @Override
    public YosysModule module() {
        return module;
    }

    public int numberOfStates() {
        return states.size();
    }

    /**
     * Distinct signals over all groups.
     */
    public int numberOfInputSignals() {
        // Signals equal under YosysSignal equality count once; for example, groups [a, b] and [b]
        // give 2.
        return (int) inputSignals.stream().flatMap(List::stream).distinct().count();
    }

    public int numberOfOutputSignals() {
        return outputSignals.size();
    }

    public List<List<YosysSignal>> inputSignals() {
        return inputSignals;
    }

    public List<YosysSignal> outputSignals() {
        return outputSignals;
    }

    /**
     * Returns a new sorted list and leaves the stored order unchanged.
     */
    public List<YosysSignal> sortedOutputSignals() {
        return outputSignals.stream().sorted(Comparator.comparing(YosysSignal::name)).toList();
    }

    public List<YosysSignal> flattenedAndSortedInputSignals() {
        // Duplicates across groups are removed before sorting by name.
        return inputSignals.stream().flatMap(List::stream).distinct().sorted(Comparator.comparing(YosysSignal::name)).toList();
    }

    /**
     * Signals of the groups a transition depends on (controlIn 0 or 1), sorted by name.
     */
    public List<YosysSignal> controlInSignalsByTransition(YosysFsmTransition transition) {
        Set<YosysSignal> signals = new HashSet<>();
        // The controlIn array must be no longer than inputSignals, or get(i) throws. For example,
        // controlIn [1, 2, 0] takes groups 0 and 2 and skips group 1.
        for (int i = 0; i < transition.controlIn().length; ++i) {
            if (transition.controlIn()[i] == 0 || transition.controlIn()[i] == 1) {
                signals.addAll(inputSignals.get(i));
            }
        }
        // The set merges signals shared by several groups before they are sorted by name.
        return signals.stream().sorted(Comparator.comparing(YosysSignal::name)).toList();
    }

    public List<YosysFsmTransition> transitions() {
        return transitions;
    }

    public List<String> states() {
        return states;
    }

    public Map<String, String> encodedStates() {
        return encodedStates;
    }

    public @Nullable String resetState() {
        return resetState;
    }

    public List<String> deadlockStates() {
        return deadlockStates;
    }

    public List<String> livelockStates() {
        return livelockStates;
    }

    public List<String> unreachableStates() {
        return unreachableStates;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // Two machines with the same id are equal whatever else they hold, and hashCode returns
        // the id to match.
        return o instanceof YosysFsm f && f.id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
